/*
 * Sends the push-received broadcast for a pop-up push, taps read in the pop-up activity it starts,
 * and follows the main activity into the article detail shown as a preview. The checks cover the
 * shortened reader page, the button that switches to the original page, and the button that
 * returns home to the for_you channel. The backend is created inside the test and stopped in
 * tearDown.
 */
package com.fentedex.news.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.Map;

import app.base.BaseApplication;
import app.network.LocalBackend;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.fcm.BlockUpNotificationActivity;
import com.transsnet.news.more.gh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pop-up push's "read" opens its article as a push preview: a fixed excerpt, "View full article", "Read other news". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PushPreviewTest {

    private LocalBackend server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aPopUpPushOpensThePreviewOfItsArticleAndItsFullPage() throws Exception {
        server = new LocalBackend();
        Context context = BaseApplication.getContext();
        // Set before the broadcast, since the push is handled as soon as it is received.
        ShadowSettings.setCanDrawOverlays(true);
        Map<String, String> push = new HashMap<>();
        push.put("type", "1");
        push.put("subType", "pop_up");
        push.put("title", "Cocoa farmers expect a record harvest");
        // a url of its own: the app handles each pushed url once a run, and other tests push a2 too
        push.put("url", "morebuzz://news_article_detail?id=a2&channel=preview");
        // setPackage limits the broadcast to this app. The push map travels as JSON, with message
        // id 43.
        context.sendBroadcast(new Intent("com.fentedex.news.ACTION_PUSH_RECEIVED").setPackage(context.getPackageName())
                .putExtra("EXTRA_PUSH_DATA", new Gson().toJson(push)).putExtra("EXTRA_MESSAGE_ID", 43L));
        // peek leaves the started intent queued for LocalBackend.started to use.
        LocalBackend.waitFor(() -> shadowOf(BaseApplication.instance).peekNextStartedActivity() != null);
        BlockUpNotificationActivity popup = LocalBackend.started(BlockUpNotificationActivity.class);
        popup.findViewById(R.id.tv_read).performClick();
        // The read tap starts MainActivity. Its intent is passed to startMain so the main activity
        // can go on to start the detail screen.
        server.startMain(LocalBackend.started(MainActivity.class).getIntent());

        NewsDetailActivity detail = LocalBackend.started(NewsDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        LocalBackend.waitFor(() -> detail.article != null && LocalBackend.texts(root).contains("[Cocoa farmers expect a record harvest]"));
        // an original-mode article: in the preview its reader page is cut to 570dp with a button to the full page
        assertEquals("Reader mode", detail.readModeText.getText().toString());
        // 570dp in pixels, rounded: at a density of 2 that is 1140.
        assertEquals(Math.round(570 * detail.getResources().getDisplayMetrics().density), detail.findViewById(R.id.web_container).getHeight());
        String screen = LocalBackend.texts(root);
        // endsWith requires "Read other news" to be the last text on screen.
        assertTrue(screen, screen.contains("[View full article]") && screen.endsWith("[Read other news]"));

        LocalBackend.click(root, "View full article");
        assertEquals("Original", detail.readModeText.getText().toString());
        assertEquals("https://www.marketwire.example/cocoa", shadowOf(detail.webModeWebView).getLastLoadedUrl());

        LocalBackend.click(root, "Read other news");
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The default of 0 fails the check unless the extra is set to navigation item 1.
        assertEquals(1, home.getIntExtra("DEFAULT_NAVIGATION_ITEM", 0));
        assertEquals("for_you", home.getStringExtra("default_channel_item"));
    }
}

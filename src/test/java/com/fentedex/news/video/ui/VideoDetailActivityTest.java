/*
 * Opens VideoDetailActivity the way a history list would, through its launch helper, then checks
 * the loaded video, a related entry, the player's source and a share to a messaging app registered
 * on the shadow package manager. The share target is installed before anything else, since the
 * share intent is expected to name its package. A new backend is started per test and stopped
 * after it.
 */
package com.fentedex.news.video.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import app.network.LocalBackend;
import app.player.core.manager.VideoPlayerManager;
import app.player.PlayerSession;
import com.transsnet.news.more.gh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.network.LocalBackend.texts;

/** The video page as the history list opens it: the video, its related videos, its share buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class VideoDetailActivityTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend(false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void showsTheVideoAndItsRelatedVideosAndSharesToWhatsApp() throws Exception {
        // a phone with WhatsApp on it
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers the component and gives it a filter for ACTION_SEND with text/plain in the
        // default category, which a plain-text share intent matches.
        packages.addActivityIfNotPresent(whatsapp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        packages.addIntentFilterForActivity(whatsapp, send);
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailActivity.launch(history, "vd1");
        // launch only starts an intent from the caller, so the intent is taken off the caller's
        // shadow and used to build the detail activity.
        Intent intent = shadowOf(history).getNextStartedActivity();
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        LocalBackend.await("video shown", () -> texts(root).contains("Cocoa harvest in the Ashanti hills"));
        String screen = texts(root);
        // A related video shows its title followed by its publisher; the stats line joins views
        // and likes with a middle dot.
        assertTrue(screen, screen.contains("[Drone flight over the harbour bridge][Coast Daily]"));
        assertTrue(screen, screen.contains("[1.2k views · 40 likes]"));
        assertTrue(screen, !screen.contains("Derby highlights"));
        // the player stand-in holds the video it was asked to play
        PlayerSession session = VideoPlayerManager.getInstance(activity).player;
        // The URL holds the requested id vd1, so the player was given this video's source and not
        // a related one.
        assertEquals("https://video.newsco.example/vd1_z.mp4", session.url);

        activity.findViewById(R.id.share_whatsapp).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getComponent().getPackageName());
        // The shared text must carry the link path /video/vd1 followed by a query, and the failure
        // message prints the whole text.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("/video/vd1?"));
    }
}

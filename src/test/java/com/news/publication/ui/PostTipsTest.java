/*
 * Uses a LocalBackend and reads the tips from two sources: Robolectric's record of popup windows
 * and the text fragment's tipPopup field. The first opening must show the post-type tip and the
 * tribe tip. Tapping the tribe tip's link must start WebContainerActivity on the help address and
 * dismiss the tip. The second opening checks that the first showing was remembered: its fragment
 * has no tip popup, and no new popup window is created.
 */
package com.news.publication.ui;

import android.os.Looper;
import android.widget.PopupWindow;

import com.netease.plugin.webcontainer.WebContainerActivity;
import com.transsnet.news.more.gh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import app.config.UrlConfig;
import app.network.LocalBackend;
import app.post.PostUriRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The composer's first-run tips: each shows once; the tribe tip's "Read more" opens the tribe help page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PostTipsTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theTipsShowOnceAndReadMoreOpensTheTribeHelp() throws Exception {
        assertTrue(new PostUriRouter().openUri("morebuzz://post_text", null));
        PostCommonActivity first = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // the switch tip over the post type tabs, and the tribe tip under the tribe row
        assertEquals("[Switch here between link, text, photo and video posts.]",
                LocalBackend.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()));
        PopupWindow tribeTip = first.textFragment.tipPopup;
        assertEquals("[Post in a tribe to reach the people who share its interest.][Read more]", LocalBackend.texts(tribeTip.getContentView()));
        tribeTip.getContentView().findViewById(R.id.readmore).performClick();
        // The help address is built from UrlConfig.apiDomain with the country and language as
        // query parameters.
        assertEquals("http://" + UrlConfig.apiDomain + "/tribe_help?country=gh&lang=en",
                LocalBackend.awaitStarted(WebContainerActivity.class).getDataString());
        assertFalse(tribeTip.isShowing());

        // The latest popup is kept so the second opening can be checked for creating none: the
        // same window must still be the latest afterwards.
        PopupWindow lastTip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(new PostUriRouter().openUri("morebuzz://post_text", null));
        PostCommonActivity again = LocalBackend.started(PostCommonActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.textFragment.tipPopup);
        assertSame(lastTip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}

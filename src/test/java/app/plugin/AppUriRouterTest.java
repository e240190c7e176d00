/*
 * Sends links through the app's UIBusService and reads each started activity from Robolectric's
 * shadow application. App links open the news, vote and post screens with their extras. A web link
 * opens the web container with the URL as its data. An unknown route or an unhandled scheme
 * returns false.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.vote.activity.VoteDetailActivity;
import com.netease.plugin.webcontainer.WebContainerActivity;
import com.netease.tech.uibus.UIBusService;
import com.news.publication.ui.PostCommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AppUriRouterTest {

    /** The UIBus that the app registers at its start opens each kind of link on its screen. */
    @Test
    public void linksOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the UIBus service instance from AppUtils; the test does not register any routes
        // itself.
        UIBusService uiBus = AppUtils.getService(UIBusService.class);

        // The id and isPush query parameters become the key_news_id and start_push_from_message
        // extras.
        assertTrue(uiBus.openUri("morebuzz://news_article_detail?id=a1&isPush=true", null));
        // getNextStartedActivity takes the oldest unread started intent, so each check reads the
        // intent its own openUri call started.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("key_news_id"));
        assertTrue(detail.getBooleanExtra("start_push_from_message", false));

        assertTrue(uiBus.openUri("morebuzz://vote_detail?id=v7", null));
        assertEquals(VoteDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the posting module's routes, registered by its module app
        assertTrue(uiBus.openUri("morebuzz://post_photo", new Bundle()));
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals(PostCommonActivity.class.getName(), post.getComponent().getClassName());
        // The post_photo route starts the composer with content type 3.
        assertEquals(3, post.getIntExtra("content_type", 0));

        // Plain https links are handled as well, and the URL itself becomes the started intent's
        // data.
        assertTrue(uiBus.openUri("https://www.newsco.example/about", null));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebContainerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.newsco.example/about", web.getDataString());

        // Both calls return false: the first uses the app's scheme with no registered route, the
        // second uses a scheme no route handles.
        assertFalse(uiBus.openUri("morebuzz://no_such_screen?id=1", null));
        assertFalse(uiBus.openUri("mailto:desk@newsco.example", null));
    }
}

/*
 * Opens author pages through the app's routes and checks what they show. The pages are a news
 * source reached by a morebuzz link and then followed, a microblog author reached from a feed card
 * in the third home tab, and an author the user already follows. setUp replaces the current
 * thread's uncaught-exception handler with one that collects into thrown, and tearDown restores
 * the old one. The first two tests end by asserting that nothing was collected, so an error raised
 * on the main thread fails the test instead of ending the run.
 */
package com.fentedex.news.follow.homepage;

import android.view.View;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.news.microblog.ui.MicroBlogAuthorActivity;
import com.netease.tech.uibus.UIBusService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ads.ChannelManager;
import app.helper.AppUtils;
import app.network.LocalBackend;

import static app.network.LocalBackend.awaitText;
import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Author pages: a news source's page from its link, with its follow button; a microblog author's from a feed card's name, its cards followed with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AuthorPagesTest {

    private LocalBackend server;
    /** What the page throws on the main thread (an error of a stream's subscriber ends there, and on a device ends the app). */
    private final List<Throwable> thrown = new ArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend();
        // The handler belongs to the thread. It is saved so tearDown can restore it; otherwise the
        // collecting handler would stay in place for later tests on this thread.
        handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> thrown.add(error));
    }

    @After
    public void tearDown() throws Exception {
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        server.stop();
    }

    @Test
    public void theAuthorLinkShowsTheSourceAndItsArticlesAndFollowsIt() throws Exception {
        // The router must accept the link.
        assertTrue(AppUtils.getService(UIBusService.class).openUri("morebuzz://article_author?id=s1", null));
        View page = LocalBackend.started(ArticleAuthorActivity.class).getWindow().getDecorView();
        awaitText(() -> texts(page), t -> t.contains("Coast Daily") && t.contains("Accra opens its new harbour bridge"));
        LocalBackend.click(page, "Follow");
        // The stored follow is u1 following s1 with followType NewsSource.
        LocalBackend.await("follow stored", () -> server.backend.data.getAsJsonArray("follows").toString()
                .contains("{\"userId\":\"u1\",\"id\":\"s1\",\"followType\":\"NewsSource\"}"));
        // After following, the count reads 1 and the button reads Following.
        awaitText(() -> texts(page), t -> t.startsWith("[Coast Daily][1][Followers][Following][News from the coast]"));
        assertEquals("[]", thrown.toString());
    }

    @Test
    public void aFeedCardsAuthorNameOpensTheMicroblogAuthorsPage() throws Exception {
        // Clearing the cached channels makes fetchChannels load them from the local server.
        // Waiting for two keeps the home tabs from being built from a stale list.
        ChannelItem.setChannelItems(null);
        ChannelManager.getInstance().fetchChannels();
        LocalBackend.await("channels", () -> ChannelItem.getChannelItems().size() == 2);
        MainActivity main = server.startMain();
        // Page 2 of the home pager is the fragment read back below as a NewsFragment.
        main.homeFragment.viewPager.setCurrentItem(2);
        NewsFragment hot = (NewsFragment) main.homeFragment.fragments.get(2);
        LocalBackend.await("channel tabs", () -> hot.getView() != null && texts(hot.getView()).contains("[Sports][Business]"));
        // Moves to the second channel tab, whose feed holds the microblog card.
        hot.viewPager.setCurrentItem(1);
        awaitText(() -> texts(hot.getView()), t -> t.contains("[Shea butter makers open a cooperative][Tamale Diary]"));
        // The card's author name, not its title, is what gets clicked.
        LocalBackend.click(hot.getView(), "Tamale Diary");
        View page = LocalBackend.started(MicroBlogAuthorActivity.class).getWindow().getDecorView();
        awaitText(() -> texts(page), t -> t.startsWith("[Tamale Diary][Follow][Life in the north, day by day]")
                && t.contains("Shea butter makers open a cooperative"));
        assertEquals("[]", thrown.toString());
    }

    @Test
    public void aFollowedAuthorsPageShowsTheirCardsFollowed() throws Exception {
        // The MicroBlog follow of mb1 is seeded before the page opens, so the page loads with the
        // author already followed.
        server.backend.data.getAsJsonArray("follows").add(com.google.gson.JsonParser.parseString("{\"userId\": \"u1\", \"id\": \"mb1\", \"followType\": \"MicroBlog\"}"));
        MicroBlogAuthorActivity.start(org.robolectric.RuntimeEnvironment.getApplication(), "mb1");
        View page = LocalBackend.started(MicroBlogAuthorActivity.class).getWindow().getDecorView();
        // the header and the author's card
        awaitText(() -> texts(page), t -> t.contains("[Followers][Following]") && t.contains("[Shea butter makers open a cooperative][Tamale Diary][Following]"));
    }
}

/*
 * Drives an in-app repost end to end against LocalBackend. A plain activity opens article a1, the
 * detail screen's share text opens the share panel, the panel's first top-row target starts
 * RepostActivity, and posting starts PostService, whose work shows up as a new first article in
 * the server's data. Each step waits for the previous step's asynchronous result through
 * LocalBackend.waitFor or a main-looper idle, so the steps must run in this order.
 */
package com.fentedex.news.newsdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.helper.AppUtils;
import app.network.LocalBackend;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.share.ShareDialogFragment;
import com.news.publication.service.PostService;
import com.news.publication.ui.RepostActivity;
import com.transsnet.news.more.gh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article's share panel reposts it inside the app: the repost screen shows it and the post carries it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShareRepostTest {

    /**
     * A new backend is made for each test and stopped in tearDown, so no server outlives its test.
     */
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
    public void theSharePanelsRepostPostsTheArticleWithAComment() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ListArticle card = new ListArticle();
        card.id = "a1";
        AppUtils.openArticle(feed, card);
        NewsDetailActivity detail = LocalBackend.started(NewsDetailActivity.class);
        // Waits until the article is loaded and pendingCount has dropped to zero or below, so the
        // detail list holds its share region before it is searched.
        LocalBackend.waitFor(() -> detail.article != null && detail.pendingCount <= 0);
        ((com.fentedex.news.widget.base.NewsDetailShareLikeRegionView) detail.detailRecycler.findViewById(R.id.shareLikeRegion)).shareText.performClick();
        // Runs the pending fragment transaction at once, so findFragmentByTag can find the panel
        // the click added.
        detail.getSupportFragmentManager().executePendingTransactions();
        ShareDialogFragment panel = (ShareDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        RecyclerView top = panel.getDialog().findViewById(R.id.recommend_recycler);
        // The top row fills asynchronously. Waiting until its child count equals topItems.size()
        // ensures that child 0 is bound to topItems.get(0) before it is clicked.
        LocalBackend.waitFor(() -> top.getChildCount() > 0 && top.getChildCount() == panel.topItems.size());
        // the first of the top row: this app, which takes shared text
        assertEquals(2, panel.topItems.get(0).priority);
        top.getChildAt(0).performClick();

        RepostActivity repost = LocalBackend.started(RepostActivity.class);
        // Idles the main looper so the repost screen's queued work has run before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String screen = LocalBackend.texts(repost.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Accra opens its new harbour bridge"));
        // Counts the server's articles before posting, so the wait below can detect exactly one
        // new entry.
        int articles = server.backend.data.getAsJsonArray("articles").size();
        repost.contentEditText.setText("Finally!");
        repost.findViewById(R.id.btn_post).performClick();
        Intent service;
        // getNextStartedService hands back and removes one started service at a time, so the loop
        // skips services started earlier until it reaches the PostService intent.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!PostService.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric records started services without running them, so a PostService is built
        // from that intent and started by hand.
        Robolectric.buildService(PostService.class, service).create().startCommand(0, 1);
        LocalBackend.waitFor(() -> server.backend.data.getAsJsonArray("articles").size() == articles + 1);
        // The new post is at index 0, with the comment as its title and the reposted article under
        // originContent.
        JsonObject blog = server.backend.data.getAsJsonArray("articles").get(0).getAsJsonObject();
        assertEquals("Finally!", blog.get("title").getAsString());
        assertEquals("a1", blog.getAsJsonObject("originContent").get("id").getAsString());
    }
}

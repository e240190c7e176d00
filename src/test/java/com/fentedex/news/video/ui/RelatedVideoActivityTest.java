/*
 * Follows a video card from the feed into RelatedVideoActivity and from there to the author's
 * page, with a LocalBackend serving the video, related and author lists. AppUtils.openArticle is
 * given a card carrying one video, and its started intent is used to build the page step by step.
 * The page is made visible only after the presenter holds related data; then loadMore and the
 * publisher row are driven and checked against the presenter's data list and the screen text.
 */
package com.fentedex.news.video.ui;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.helper.AppUtils;
import app.network.LocalBackend;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.transsnet.news.more.gh.R;

import static app.network.LocalBackend.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The related videos page as a video card of the feed opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RelatedVideoActivityTest {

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
    public void aVideoCardOpensTheVideoWithItsPublisherAndRelatedVideos() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Style 201 together with a one-video list makes openArticle start RelatedVideoActivity,
        // as the class name check on the intent confirms.
        ListArticle card = new ListArticle();
        card.showStyle = 201;
        card.videos = new ArrayList<>();
        ListVideo video = new ListVideo();
        video.id = "vd1";
        card.videos.add(video);
        AppUtils.openArticle(feed, card);
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(RelatedVideoActivity.class.getName(), intent.getComponent().getClassName());
        // shown once its related videos are in: the list asks for more as soon as its items are bound
        ActivityController<RelatedVideoActivity> opened = Robolectric.buildActivity(RelatedVideoActivity.class, intent).create().start().postCreate(null).resume();
        RelatedVideoActivity page = opened.get();
        // The presenter is reached through the fragment in R.id.frame and cast to
        // VideolistPresenter; an empty related list means the related request has not returned
        // yet.
        LocalBackend.await("related loaded", () -> !((com.fentedex.news.video.presenter.VideolistPresenter) ((RelatedVideoListFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.frame)).mPresenter).getRelatedDataList().isEmpty());
        opened.visible();
        LocalBackend.await("related shown", () -> texts(page.getWindow().getDecorView()).contains("Cocoa harvest"));
        String screen = texts(page.getWindow().getDecorView());
        // Publisher, date and title must appear in this order as three adjacent text entries.
        assertTrue(screen, screen.contains("[Coast Daily][Dec 15,2025][Drone flight over the harbour bridge]"));

        // more videos come from the for-you list, without the related ones shown already
        RelatedVideoListFragment list = (RelatedVideoListFragment) page.getSupportFragmentManager().findFragmentById(R.id.frame);
        // loadMore is called on the fragment directly rather than by scrolling the list.
        list.loadMore();
        // At least two vd1 entries in the data list mark the arrival of the for-you page; vd2
        // staying at one shows a related video already listed was not added again.
        LocalBackend.await("more loaded", () -> count(list, "vd1") >= 2);
        assertEquals(1, count(list, "vd2"));

        // the publisher opens the author's page with the author's videos
        page.authorLayout.performClick();
        // The publisher tap starts VideoAuthorActivity through an intent, which is then built and
        // set up directly.
        Intent author = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoAuthorActivity.class.getName(), author.getComponent().getClassName());
        VideoAuthorActivity authorPage = Robolectric.buildActivity(VideoAuthorActivity.class, author).setup().get();
        LocalBackend.await("author videos shown", () -> texts(authorPage.getWindow().getDecorView()).contains("Derby highlights"));
        String videos = texts(authorPage.getWindow().getDecorView());
        // The author's page lists the drone video but not the cocoa harvest one, so it shows the
        // author's videos and not the related list.
        assertTrue(videos, videos.contains("[Drone flight over the harbour bridge]"));
        assertTrue(videos, !videos.contains("Cocoa harvest"));
    }

    /**
     * Counts entries of the presenter's data list that are ListVideo with the given id; other item
     * types are skipped, and the total passes one when a video is listed more than once.
     */
    private static int count(RelatedVideoListFragment list, String id) {
        int n = 0;
        for (Object item : ((com.fentedex.news.video.presenter.VideolistPresenter) list.mPresenter).getDataList()) {
            n += item instanceof ListVideo && id.equals(((ListVideo) item).id) ? 1 : 0;
        }
        return n;
    }
}

/*
 * Checks how VideolistModel pages through an author's videos with a lastId cursor and collects
 * related videos, while a LoopbackApi answers each request with the next queued body and records
 * the request lines.
 */
package com.fentedex.news.video.model;

import static org.junit.Assert.assertEquals;

import app.network.LoopbackApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideolistModelTest {

    private LoopbackApi api;

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    @Test
    public void authorPagesMoveTheCursorToTheLastVideoAndRelatedPagesAccumulate() {
        VideolistModel model = new VideolistModel();
        // Five bodies are queued in the order the calls below use them: three author pages, then
        // two related pages.
        api.pages.add("{\"bizCode\":10000,\"data\":[{\"id\":\"v1\"},{\"id\":\"v2\"}]}");
        api.pages.add("{\"bizCode\":10000,\"data\":[]}");
        api.pages.add("{\"bizCode\":10000,\"data\":[{\"id\":\"v3\"}]}");
        api.pages.add("{\"bizCode\":10000,\"data\":[{\"id\":\"r1\"}]}");
        api.pages.add("{\"bizCode\":10000,\"data\":[{\"id\":\"r2\"}]}");

        assertEquals(2, model.authorVideo("a1", 50).blockingFirst().size());
        assertEquals("v2", model.lastId);
        // The empty second page leaves lastId at v2, so an empty answer does not reset the cursor.
        model.authorVideo("a1", 10).blockingFirst();
        assertEquals("v2", model.lastId);
        model.authorVideo("a1", 10).blockingFirst();
        assertEquals("v3", model.lastId);
        // The first request sends lastId=first with the requested count of 50; the third sends v2,
        // the cursor kept across the empty page, with count 10.
        assertEquals("/contentQuery/videos/author?authorId=a1&lastId=first&count=50 ", api.requests.get(0));
        assertEquals("/contentQuery/videos/author?authorId=a1&lastId=v2&count=10 ", api.requests.get(2));

        model.relatedVideo("v3").blockingFirst();
        model.relatedVideo("v3").blockingFirst();
        // relatedVideos keeps r1 and appends r2, so two calls for the same video give two entries
        // in arrival order.
        assertEquals(2, model.relatedVideos.size());
        assertEquals("r2", model.relatedVideos.get(1).id);
    }
}

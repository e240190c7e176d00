/*
 * Checks how VideoViewModel joins paired responses: the video detail and its related list reach
 * the DataCallback together, and hot and all comments reach the CommentCallback together once a
 * two-count latch is set. Requests go through vm.api to a LoopbackApi that answers with queued
 * bodies in order, and each callback report is recorded as one string in loaded. await sleeps and
 * idles the main looper so callbacks posted there can run.
 */
package com.fentedex.news.videodetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.network.LoopbackApi;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.videodetail.model.DetailItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import io.reactivex.android.plugins.RxAndroidPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoViewModelTest {

    private LoopbackApi api;
    /**
     * Each callback appends one line, so the list size is the number of reports made so far.
     */
    private final List<String> loaded = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
        // Resets RxAndroid's scheduler hooks to their defaults so nothing set by another test
        // changes where results are delivered.
        RxAndroidPlugins.reset();
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    /**
     * Polls up to 200 times with 20 ms sleeps, about four seconds at most, and stops early once
     * count lines are recorded; it does not fail on timeout, leaving that to the assertions.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && loaded.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void videoAndRelatedArriveTogetherThenBothCommentLists() throws Exception {
        VideoViewModel vm = new VideoViewModel();
        VideoViewModel.DataCallback<ListVideo, List<DetailItem<?>>> callback = (video, related, warnTypes) ->
                loaded.add((video == null ? "none" : video.id) + " " + related.size() + " " + warnTypes);

        api.pages.add("{\"bizCode\":10000,\"data\":{\"id\":\"v1\"}}");
        api.pages.add("{\"bizCode\":10000,\"data\":[{\"id\":\"r1\"},{\"id\":\"r2\"}]}");
        vm.api.getVideoDetail("v1").enqueue(new VideoDetailResponseCallback(vm, callback));
        await(1);
        // With only the detail answered nothing is reported, since the callback waits for the
        // related list too.
        assertEquals("[]", loaded.toString());
        vm.api.getRelatedVideos("v1").enqueue(new RelatedVideosResponseCallback(vm, callback));
        await(1);
        // One line for the pair: id v1, two related items and an empty warning list.
        assertEquals("[v1 2 []]", loaded.toString());

        api.pages.add("{\"bizCode\":500}");
        api.pages.add("{\"bizCode\":500}");
        vm.api.getVideoDetail("v2").enqueue(new VideoDetailResponseCallback(vm, callback));
        vm.api.getRelatedVideos("v2").enqueue(new RelatedVideosResponseCallback(vm, callback));
        await(2);
        // Both v2 calls fail with bizCode 500, and the second line reports no video, no related
        // items and the single warning type -8.
        assertEquals("none 0 [-8]", loaded.get(1));

        // A new latch of two makes the comment callback wait for both the hot list and the all
        // list.
        vm.latch = new CountDownLatch(2);
        VideoViewModel.CommentCallback comments = (hot, all, result) ->
                loaded.add(hot.size() + " hot, " + all.size() + " all, first hot " + hot.get(0).isFirst);
        api.pages.add("{\"result\":100,\"data\":[{\"commentId\":\"h1\"}]}");
        api.pages.add("{\"result\":100,\"post\":{\"commentCount\":\"2\",\"comments\":[{\"commentId\":\"c1\"},{\"commentId\":\"c2\"}]}}");
        vm.api.getHotComments("t").enqueue(new HotCommentsResponseCallback(vm, comments));
        // No third line can appear until both lists are in, so this first await only gives the hot
        // response time to finish.
        await(3);
        vm.api.getAllComments("t", null, null, "3").enqueue(new AllCommentsResponseCallback(vm, comments));
        await(3);
        // The one hot comment is marked isFirst, and the all list holds the two comments of the
        // post.
        assertEquals("1 hot, 2 all, first hot true", loaded.get(2));
        assertEquals("2", vm.commentResult.post.commentCount);
        assertNull(vm.video);
    }
}

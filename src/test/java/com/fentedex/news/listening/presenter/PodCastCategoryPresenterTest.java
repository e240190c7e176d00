/*
 * Checks how PodCastCategoryPresenter pages through a channel's podcasts from a loopback API and
 * reports to its view. The view records every call as a short label in one shared list. awaitCalls
 * polls that list because the answers arrive on other threads. The tests then compare the whole
 * sequence of labels.
 */
package com.fentedex.news.listening.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.news.listening.contract.CategoryView;
import app.network.LoopbackApi;
import app.ui.base.BaseHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PodCastCategoryPresenterTest {
    private LoopbackApi api;
    /**
     * Labels follow the view methods they record, except that finishRefresh is recorded as
     * "failed" and finishLoadMore as "end".
     */
    private final List<String> calls = new ArrayList<>();

    private final CategoryView view = new CategoryView() {
        @Override public void onLoadResult(boolean isSuccess, int totalCount) { calls.add("result " + isSuccess + " " + totalCount); }
        @Override public void registerItemType(Class<? extends BaseHolder> clazz) { calls.add("state " + clazz.getSimpleName()); }
        @Override public void showData() { calls.add("data"); }
        @Override public void showContent() { calls.add("content"); }
        @Override public void finishRefresh() { calls.add("failed"); }
        @Override public void finishLoadMore() { calls.add("end"); }
        @Override public void showToast(int strRes) { calls.add("toast"); }
    };

    /**
     * Polls at most 200 times, 20 ms apart (about 4 seconds), and returns without failing on
     * timeout, leaving the assertion to show what came.
     */
    private void awaitCalls(int count) throws InterruptedException {
        for (int i = 0; i < 200 && calls.size() < count; i++) {
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    @Test
    public void channelPodcastsLoadPageByPageAndOnlyAudioLabelsShow() throws Exception {
        PodCastCategoryPresenter presenter = new PodCastCategoryPresenter(view, "ch1", true);
        StringBuilder page = new StringBuilder("{\"bizCode\":10000,\"data\":[");
        // Twenty items, a0 to a19, are all "Audio" except a3, which is "Tag".
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":\"a").append(i).append("\",\"followType\":\"")
                    .append(i == 3 ? "Tag" : "Audio").append("\"}");
        }
        api.pages.add(page.append("]}").toString());
        presenter.refresh();
        awaitCalls(3);
        // The result count is 19 because the one Tag item is left out.
        assertEquals(List.of("result true 19", "content", "data"), calls);
        // The first request asks for the channel's audio follows, 20 at a time, without articles.
        assertTrue(api.requests.get(0), api.requests.get(0).startsWith("/contentQuery/follows/channel?channelId=ch1&followType=Audio&count=20&withArticle=false"));

        calls.clear();
        api.pages.add("{\"bizCode\":10000,\"data\":[{\"id\":\"b1\",\"followType\":\"Audio\"}]}");
        presenter.loadMore();
        awaitCalls(2);
        assertEquals(List.of("data", "end"), calls);
        // The next page is requested after a19, the last id of the first page.
        assertTrue(api.requests.get(1), api.requests.get(1).contains("lastId=a19"));
        // The data holds the 19 audio items plus b1, which makes 20.
        assertEquals(20, presenter.getFollowLabelData().size());
    }

    @Test
    public void emptyOrFailedFirstPageShowsItsState() throws Exception {
        PodCastCategoryPresenter presenter = new PodCastCategoryPresenter(view, "ch1", true);
        api.pages.add("{\"bizCode\":10000,\"data\":[]}");
        presenter.refresh();
        // The counts add up because calls is never cleared: 4 after the empty page, 6 after the
        // unparseable one.
        awaitCalls(4);
        api.pages.add("not json");
        presenter.refresh();
        awaitCalls(6);
        // An empty page registers the no-related item and ends loading; unparseable text gives a
        // false result and the network error item.
        assertEquals(List.of("result true 0", "state NoRelatedItemBinder", "data", "end",
                "result false 0", "state NetworkErrorItemBinder"), calls);
    }
}

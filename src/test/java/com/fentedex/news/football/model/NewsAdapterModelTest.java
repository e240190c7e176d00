/*
 * Drives the paged article feed of a followed item against a loopback server and checks the cursor
 * sent in each request. Each load queues one page, calls getData and waits for exactly one
 * callback. The calls therefore run one after another, and request i belongs to load i.
 */
package com.fentedex.news.football.model;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.feed.DataCallback;
import app.network.LoopbackApi;
import com.fentedex.news.data.BaseData;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsAdapterModelTest {

    private LoopbackApi api;

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    /**
     * The answer is queued before the call so the server already holds it when the request
     * arrives. A failure is recorded as null, which still counts as the single callback.
     */
    private void load(NewsAdapterModel model, boolean refresh, String page) throws Exception {
        api.pages.add("{\"bizCode\":10000,\"data\":" + page + "}");
        List<List<BaseData>> got = new ArrayList<>();
        model.getData(refresh, new DataCallback<List<BaseData>>() {
            @Override
            public void onGetData(List<BaseData> data) {
                got.add(data);
            }

            @Override
            public void onFailure(Throwable e) {
                got.add(null);
            }
        });
        // Polls at most 200 times. Each pass idles the main looper to deliver a callback posted
        // there, then sleeps 20 ms for the network thread, so the wait lasts about 4 seconds
        // before the size assertion fails.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, got.size());
    }

    /** A follow page's feed: 50 first, then 10 after the last id; a refresh starts over with 50. */
    @Test
    public void pagesAfterTheLastIdAndARefreshStartsOver() throws Exception {
        NewsAdapterModel model = new NewsAdapterModel("l1", 6);
        load(model, true, "[{\"id\":\"a1\"},{\"id\":\"a2\"}]");
        load(model, false, "[]");
        load(model, false, "[{\"id\":\"a3\"}]");
        load(model, true, "[{\"id\":\"a1\"}]");
        // Trace: the first refresh asks for the first 50 and gets a1 and a2. The next load asks
        // for 10 after a2, the last id of that page. The empty page leaves a2 in place. After a3,
        // a refresh ignores the cursor and asks for first again.
        assertEquals("/contentQuery/follows/articles?followId=l1&lastId=first&count=50 ", api.requests.get(0));
        assertEquals("/contentQuery/follows/articles?followId=l1&lastId=a2&count=10 ", api.requests.get(1));
        // an empty page keeps the cursor
        assertEquals("/contentQuery/follows/articles?followId=l1&lastId=a2&count=10 ", api.requests.get(2));
        assertEquals("/contentQuery/follows/articles?followId=l1&lastId=first&count=50 ", api.requests.get(3));
    }
}

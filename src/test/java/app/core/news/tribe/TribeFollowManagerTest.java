/*
 * Drives TribeFollowManager against a local loopback API and checks the request path, the tribe's
 * join state and member count, the callback result and the TribeJoinEvent on the RxBus. Responses
 * are queued in `api.pages` before each call. Results arrive on other threads, so the test polls
 * with `await`. A successful join changes the TribeInfo in place and announces it. A refused leave
 * changes nothing and posts no event.
 */
package app.core.news.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.news.tribe.event.TribeJoinEvent;
import app.network.LoopbackApi;
import app.rx.RxBus;
import com.fentedex.news.tribe.data.TribeInfo;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class TribeFollowManagerTest {

    private LoopbackApi api;
    /**
     * Copy-on-write lists, because results and events are added off the test thread.
     */
    private final List<TribeJoinEvent> events = new CopyOnWriteArrayList<>();
    private final List<String> results = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    private final TribeFollowManager.TribeFollowCallback callback = new TribeFollowManager.TribeFollowCallback() {
        @Override
        public void onSuccess(boolean toJoin) {
            results.add("ok " + toJoin);
        }

        @Override
        public void onError(Throwable throwable) {
            results.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
        // Collects join events from the shared bus; disposed in tearDown.
        subscription = RxBus.Holder.INSTANCE.toObservable(TribeJoinEvent.class).subscribe(events::add);
    }

    @After
    public void tearDown() throws Exception {
        subscription.dispose();
        api.stop();
    }

    /**
     * Waits only for results, not events, because the refused leave posts no event. Polls every 20
     * ms for up to about 10 seconds, then asserts the count.
     */
    private void await(int n) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < n; i++) {
            Thread.sleep(20);
        }
        assertEquals(n, results.size());
    }

    @Test
    public void aJoinFlipsTheTribeAndIsAnnouncedARefusedLeaveChangesNothing() throws Exception {
        TribeInfo info = new TribeInfo("t1", 0L);
        info.members = 4;
        // Business code 10000 is answered as success.
        api.pages.add("{\"bizCode\":10000}");
        // The tribe starts unjoined, so the toggle sends a join.
        TribeFollowManager.getInstance().toggleJoin(info, callback);
        await(1);
        assertEquals("ok true", results.get(0));
        assertTrue(api.requests.get(0), api.requests.get(0).startsWith("/ugc/tribe/join?tribeId=t1"));
        assertTrue(info.isJoined);
        // A successful join raises the member count from 4 to 5 on the same object.
        assertEquals(5, info.members);
        // The event carries the very TribeInfo that was changed, not a copy.
        assertSame(info, events.get(0).info);

        // joinTribe on a joined tribe sends nothing; a refused leave keeps it joined, unannounced
        TribeFollowManager.getInstance().joinTribe(info, callback);
        api.pages.add("{\"bizCode\":500}");
        TribeFollowManager.getInstance().toggleJoin(info, callback);
        await(2);
        assertEquals("error", results.get(1));
        assertTrue(api.requests.get(1).startsWith("/ugc/tribe/quit?tribeId=t1"));
        // Only two requests in total, which proves that the joinTribe call above sent nothing.
        assertEquals(2, api.requests.size());
        assertTrue(info.isJoined);
        assertEquals(5, info.members);
        assertEquals(1, events.size());
        assertFalse(results.contains("ok false"));
    }
}

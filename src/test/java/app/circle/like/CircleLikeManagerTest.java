/*
 * Sends a like and a refused unlike through the circle like manager against a local loopback API.
 * The test checks the request sent, the callback result and the LikeEvent posted on the RxBus each
 * time. Responses are queued in `api.pages` before each call, and request paths are read back from
 * `api.requests`. Because the callback and the bus deliver on other threads, the test polls with
 * `await`.
 */
package app.circle.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.event.LikeEvent;
import app.network.LoopbackApi;
import app.rx.ForegroundTracker;
import app.rx.RxBus;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class CircleLikeManagerTest {

    private LoopbackApi api;
    /**
     * Copy-on-write lists, because events and results are added from other threads while the test
     * thread reads them.
     */
    private final List<LikeEvent> events = new CopyOnWriteArrayList<>();
    private final List<String> results = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    private final CircleLikeManager.CircleLikeCallback callback = new CircleLikeManager.CircleLikeCallback() {
        @Override
        public void onLikeSuccess(boolean isLike) {
            results.add("ok " + isLike);
        }

        @Override
        public void onLikeError(Throwable e, boolean isLike) {
            results.add("error " + isLike);
        }
    };

    @Before
    public void setUp() throws Exception {
        // the app starts the tracker on launch; a like asks it for the screen to review from
        ForegroundTracker.init(RuntimeEnvironment.getApplication());
        api = new LoopbackApi();
        // Collects every LikeEvent posted on the shared bus; the subscription is disposed in
        // tearDown so that later tests do not keep feeding this list.
        subscription = RxBus.Holder.INSTANCE.toObservable(LikeEvent.class).subscribe(events::add);
    }

    @After
    public void tearDown() throws Exception {
        subscription.dispose();
        api.stop();
    }

    /**
     * Polls every 20 ms, up to 500 times (about 10 seconds), until both n results and n events
     * have arrived. It then asserts the result count, so a timeout fails the test instead of
     * hanging it.
     */
    private void await(int n) throws InterruptedException {
        for (int i = 0; i < 500 && (results.size() < n || events.size() < n); i++) {
            Thread.sleep(20);
        }
        assertEquals(n, results.size());
    }

    @Test
    public void aLikeIsSentAndAnnouncedAndARefusedOneIsRevertedEverywhere() throws Exception {
        // A result of 100 is answered as a successful like.
        api.pages.add("{\"result\":100}");
        CircleLikeManager.getInstance().likeCircle("c1", true, callback);
        await(1);
        assertEquals("ok true", results.get(0));
        assertTrue(api.requests.get(0), api.requests.get(0).startsWith("/quanzi/like?postId=c1"));
        // The like flag is sent as 1 for a like and as 0 for an unlike (checked below).
        assertTrue(api.requests.get(0).contains("like=1"));
        assertEquals("c1", events.get(0).topicId);
        assertTrue(events.get(0).liked);

        // refused unlike: listeners are told the post is still liked
        api.pages.add("{\"result\":0}");
        CircleLikeManager.getInstance().likeCircle("c1", false, callback);
        await(2);
        // The unlike was asked for with false, yet the error callback receives true, which is the
        // state the post is reverted to.
        assertEquals("error true", results.get(1));
        assertTrue(api.requests.get(1).contains("like=0"));
        assertTrue(events.get(1).liked);
    }
}

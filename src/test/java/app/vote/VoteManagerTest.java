/*
 * Drives VoteManager against a LoopbackApi, which answers each request with the next queued JSON
 * body and records the request text. VoteEvents posted on the shared RxBus are collected in a
 * list. Each vote adds its id to votedIds until the answer is handled, and awaitDone polls that
 * set while running the main looper. The test checks that a blank id is ignored and that a second
 * vote for an id already in flight sends nothing. It also checks that each answer posts one event,
 * and that a status of 3 also shows the network_failed toast.
 */
package app.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.event.VoteEvent;
import app.network.LoopbackApi;
import app.rx.RxBus;

import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoteManagerTest {

    private LoopbackApi api;
    private final List<VoteEvent> events = new ArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
        // Clears any scheduler hooks a previous test installed, so main-thread delivery goes
        // through Robolectric's main looper that awaitDone idles.
        RxAndroidPlugins.reset();
        // The bus is a singleton, so the subscription is disposed in tearDown to keep one test's
        // events out of the next test's list.
        subscription = RxBus.Holder.INSTANCE.toObservable(VoteEvent.class).subscribe(events::add);
    }

    @After
    public void tearDown() throws Exception {
        subscription.dispose();
        api.stop();
    }

    /**
     * Waits at most 200 × 20 ms, about 4 seconds, and returns early once votedIds is empty; a
     * timeout does not fail here, so the asserts that follow catch it.
     */
    private void awaitDone(VoteManager manager) throws InterruptedException {
        for (int i = 0; i < 200 && !manager.votedIds.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsOneVoteAtATimePerIdAndPostsTheAnswer() throws Exception {
        VoteManager manager = new VoteManager();
        // An empty vote id is dropped before anything is recorded.
        manager.vote("", "o1");
        assertTrue(manager.votedIds.isEmpty());

        api.pages.add("{\"bizCode\":10000,\"data\":{\"status\":1}}");
        manager.vote("v1", "o1");
        // A second vote for v1 while the first is still pending is dropped, so only the o1 request
        // reaches the server.
        manager.vote("v1", "o2");
        awaitDone(manager);
        assertEquals(1, api.requests.size());
        // A request is recorded as the path, a query of "null", then the JSON body; the message
        // argument prints the actual request if the prefix differs.
        assertTrue(api.requests.get(0), api.requests.get(0).startsWith("/vote/submit?null {\"voteId\":\"v1\",\"optionId\":\"o1\"}"));
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).vote.status);

        // A status of 3 still posts a second event, and it also shows the network_failed toast.
        api.pages.add("{\"bizCode\":10000,\"data\":{\"status\":3}}");
        manager.vote("v1", "o2");
        awaitDone(manager);
        assertEquals(2, events.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_failed), ShadowToast.getTextOfLatestToast());
    }
}

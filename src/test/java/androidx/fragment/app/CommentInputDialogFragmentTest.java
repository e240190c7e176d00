/*
 * Robolectric test of the comment input dialog. It shows the dialog in a fresh activity and sends
 * text through a LoopbackApi, whose queued pages serve as the server's answers. It also watches
 * the RxBus for CommentRefreshEvent. setUp and tearDown open and close the bus subscription and
 * the loopback server around each test.
 */
package androidx.fragment.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.event.CommentRefreshEvent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentInputDialogFragmentTest {
    private LoopbackApi api;
    private final List<CommentRefreshEvent> events = new ArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() throws Exception {
        api = new LoopbackApi();
        // Clears scheduler hooks another test may have set, so RxAndroid uses its default
        // main-thread scheduler.
        RxAndroidPlugins.reset();
        subscription = RxBus.Holder.INSTANCE.toObservable(CommentRefreshEvent.class).subscribe(events::add);
    }

    @After
    public void tearDown() throws Exception {
        subscription.dispose();
        api.stop();
    }

    private void sendAndWait(CommentInputDialogFragment fragment, String text) throws InterruptedException {
        fragment.inputView.setText(text);
        fragment.send();
        // Polls at most 200 times at 20 ms, about 4 seconds, while sendDisposable is live. A null
        // disposable, meaning no request was started, ends the loop at once.
        for (int i = 0; i < 200 && (fragment.sendDisposable != null && !fragment.sendDisposable.isDisposed()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs main-thread work posted as the request finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void replySendsTheCommentAndAnnouncesIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        CommentInputDialogFragment fragment = CommentInputDialogFragment.newInstance("p1", "r1", "Ann", "u1", "c1");
        fragment.show(activity.getSupportFragmentManager(), "TAG_ARTICLE");
        activity.getSupportFragmentManager().executePendingTransactions();

        // Text of only spaces sends no request at all.
        sendAndWait(fragment, "   ");
        assertEquals(0, api.requests.size());

        // An answer with result 0 is not a success: the request is made, but no event is posted
        // and the network-failed toast shows.
        api.pages.add("{\"result\":0}");
        sendAndWait(fragment, "hello");
        assertEquals(1, api.requests.size());
        // The recorded request starts with the path, followed by a JSON body carrying the ids
        // given to newInstance and the sent text.
        assertTrue(api.requests.get(0), api.requests.get(0).startsWith("/quanzi/comment?null {\"postId\":\"p1\",\"referId\":\"r1\",\"postUserId\":\"u1\",\"commentId\":\"c1\",\"text\":\"hello\"}"));
        assertEquals(0, events.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_failed), ShadowToast.getTextOfLatestToast());

        // Result 100 with a commentId is a success. The single event carries the post id as
        // topicId and the returned comment id.
        api.pages.add("{\"result\":100,\"data\":{\"commentId\":\"c9\"}}");
        sendAndWait(fragment, "hello");
        assertEquals(1, events.size());
        assertEquals("p1", events.get(0).topicId);
        assertEquals("c9", events.get(0).commentId);
    }
}

/*
 * Runs two BaseVideoView instances through the VideoPlayerManager obtained from getInstance.
 * Starting one binds it to the manager's player and hides its preview cover. Starting another
 * resets the first and shows its cover again. Then pause clears play-when-ready, and stopPlayback
 * resets the last view. Both views log to one list, so the order of events across views can be
 * checked.
 */
package app.player.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.news.player.widget.BaseVideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerManagerTest {

    /**
     * Holds "start", "frame" and "reset" entries tagged with the view id, in the order the player
     * reports them.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Progress and full-play callbacks are left empty, so the event list holds only the
     * transitions under test.
     */
    private BaseVideoView view(Context context, String id) {
        BaseVideoView view = new BaseVideoView(context, null);
        view.videoId = id;
        view.videoUrl = "http://127.0.0.1/" + id + ".mp4";
        view.setEventListener(new BaseVideoView.OnPlayEventListener() {
            public void onStartPlay() { events.add("start " + id); }
            public void onFirstFrame(long loadTimeMs) { events.add("frame " + id); }
            public void onVideoProgress(long positionMs, long durationMs) { }
            public void onFullPlay(long durationMs) { }
            public void onPlayerReset() { events.add("reset " + id); }
        });
        return view;
    }

    @Test
    public void onlyOneViewPlaysAndAStoppedViewShowsItsCoverAgain() {
        Context context = RuntimeEnvironment.getApplication();
        VideoPlayerManager manager = VideoPlayerManager.getInstance(context);
        BaseVideoView first = view(context, "a");
        BaseVideoView second = view(context, "b");

        first.startPlay();
        assertSame(first, manager.player.videoView);
        assertEquals(View.GONE, first.getPreview().getVisibility());
        // getPlayWhenReady being true shows that startPlay also asks the underlying player to
        // play.
        assertTrue(manager.player.player.getPlayWhenReady());

        second.startPlay();
        assertSame(second, manager.player.videoView);
        assertEquals(View.VISIBLE, first.getPreview().getVisibility());
        // The first view is reset after its own first frame and before the second starts, so only
        // one view is bound at a time.
        assertEquals("[start a, frame a, reset a, start b, frame b]", events.toString());

        manager.pause();
        assertFalse(manager.player.player.getPlayWhenReady());
        manager.stopPlayback();
        // Stopping playback unbinds the last view, which then shows its cover again.
        assertEquals(View.VISIBLE, second.getPreview().getVisibility());
        assertEquals("reset b", events.get(events.size() - 1));
        // Frees the manager's player at the end of the test.
        manager.release();
    }
}

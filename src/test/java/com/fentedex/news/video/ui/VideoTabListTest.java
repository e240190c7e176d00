/*
 * Runs the explore screen's video list against a LocalBackend: channels are fetched first,
 * VideoActivity is started from the application, and rows are located by their text. Tapping a
 * row's play control must hand that view to the VideoPlayerManager singleton and start playback, a
 * history entry must reach the database, and the not-interested menu in ReportActivity must remove
 * a row and unbind the player. The player manager is shared across tests, so tearDown releases it
 * after stopping the backend.
 */
package com.fentedex.news.video.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.ads.ChannelManager;
import app.network.LocalBackend;
import app.player.core.manager.VideoPlayerManager;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.explore.VideoActivity;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.gh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A channel's inline video list (the explore screen's videos): a tapped video plays and is kept in the history; "not interested" drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class VideoTabListTest {

    private LocalBackend server;

    @Before
    public void setUp() throws Exception {
        server = new LocalBackend();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        VideoPlayerManager.getInstance(RuntimeEnvironment.getApplication()).release();
    }

    /**
     * Future.get throws checked exceptions, which the waitFor lambda cannot throw, so any failure
     * is rethrown as an AssertionError that fails the test.
     */
    private static <T> T get(Future<T> future) {
        try {
            return future.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The list row that shows text. */
    private static View row(View root, String text) {
        // Climbs from the view showing the text to the child held directly by a RecyclerView, so
        // findViewById on the result searches only that row; the text must sit inside a
        // RecyclerView row.
        View row = LocalBackend.find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The play button of a video view: its clickable image. */
    private static View playButton(View view) {
        // Depth-first: the first ImageView with a click listener wins, children are tried in index
        // order, and null comes back when none is found.
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = playButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aTappedVideoPlaysAndIsKeptInTheHistoryAndNotInterestedDropsIt() throws Exception {
        // the channel fetch that the app's start runs, then the explore grid's Video tile
        ChannelItem.setChannelItems(null);
        // Clearing the cached channels first makes the wait below see only the result of this
        // fetch.
        ChannelManager.getInstance().fetchChannels();
        LocalBackend.waitFor(() -> !ChannelItem.getChannelItems().isEmpty());
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is set, and the activity
        // is then picked up with LocalBackend.started.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        VideoActivity videos = LocalBackend.started(VideoActivity.class);
        View page = videos.getWindow().getDecorView();
        LocalBackend.waitFor(() -> LocalBackend.texts(page).contains("Training day at the national stadium"));
        // The play view is looked up inside the Derby highlights row only, so another row's player
        // cannot be picked.
        BaseVideoView video = row(page, "Derby highlights").findViewById(R.id.playView);
        playButton(video).performClick();
        VideoPlayerManager player = VideoPlayerManager.getInstance(videos);
        // The manager's player must be bound to this very view and set to play when ready.
        assertEquals(video, player.player.videoView);
        assertTrue(player.player.player.getPlayWhenReady());
        // the history is written on a background thread
        ExecutorService reader = Executors.newSingleThreadExecutor();
        // The query runs on its own single thread and is polled until a type 1 entry for vd3
        // appears; the executor is shut down once it has.
        LocalBackend.waitFor(() -> get(reader.submit(() -> DBManager.getInstance(videos).historyDao().getData(0, 10)))
                .stream().anyMatch(read -> read.getType() == 1 && "vd3".equals(read.getHistoryId())));
        reader.shutdown();

        // the list's first video stays (it heads the list); a later one goes
        row(page, "Training day at the national stadium").findViewById(R.id.not_interest).performClick();
        ReportActivity menu = LocalBackend.started(ReportActivity.class);
        // Tapping not_interest on the row opened ReportActivity; its own not_interest button then
        // reveals hide_all, which is only found after the menu has switched.
        menu.findViewById(R.id.not_interest).performClick();
        LocalBackend.waitFor(() -> menu.findViewById(R.id.hide_all) != null);
        menu.findViewById(R.id.hide_all).performClick();
        LocalBackend.waitFor(() -> !LocalBackend.texts(page).contains("Training day"));
        assertTrue(LocalBackend.texts(page).contains("Derby highlights"));
        // Though the playing row stays, the player no longer holds a view once the list has
        // changed.
        assertNull(player.player.videoView);
    }
}

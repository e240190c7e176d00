/*
 * Checks the player control view's play button in three states. With no player, or with a player
 * that is set but not prepared, a tap calls the idle listener. Once the player is prepared, taps
 * toggle playWhenReady and the listener is not called again.
 */
package com.fentedex.news.listening.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.transsnet.news.more.gh.R;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlViewTest {

    @Test
    public void playTapStartsTheEpisodeWhenIdleAndTogglesAPreparedPlayer() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        PlayerControlView view = new PlayerControlView(context, null);
        // A one-element array lets the lambda count calls. The count reaches 2 after the two idle
        // taps and stays 2 through the two taps on the prepared player.
        int[] starts = {0};
        view.setOnPlayWhenIDLEListener(() -> {
            starts[0]++;
            return Unit.INSTANCE;
        });
        View play = view.findViewById(R.id.player_control_play);

        play.performClick();
        assertEquals(1, starts[0]);

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
        view.setPlayer(player);
        play.performClick();
        // A player that is set but never prepared still goes through the idle listener, and its
        // playWhenReady is left false.
        assertEquals(2, starts[0]);
        assertFalse(player.getPlayWhenReady());

        player.prepare(new ExtractorMediaSource(android.net.Uri.parse("http://127.0.0.1/a.mp3"), null, null, null, null, 0, null), true, true);
        play.performClick();
        assertTrue(player.getPlayWhenReady());
        play.performClick();
        assertFalse(player.getPlayWhenReady());
        assertEquals(2, starts[0]);
    }
}

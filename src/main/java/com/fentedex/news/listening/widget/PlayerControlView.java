/*
 * Drives a Player through one play button and mirrors its state: every state change callback and
 * every setPlayer call recompute the play icon and the loading mark. With no player, or an idle
 * one, a tap goes to the callback set through setOnPlayWhenIDLEListener so the page can start the
 * episode itself. The playlist, download, size and duration views are only handed out through
 * getters for the page to fill and wire up.
 */
package com.fentedex.news.listening.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.transsnet.news.more.gh.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The podcast page's player controls: play/pause of the bound player (or, while the player is
 * idle, the page's own start), a loading mark while buffering, and the playlist and download
 * buttons with the episode's size and duration.
 */
public class PlayerControlView extends FrameLayout implements Player.EventListener {
    private final ImageView playView;
    private final View loadingView;
    private final View playListView;
    private final View downLoadView;
    private final TextView fileSizeTextView;
    private final TextView durationTextView;
    private Player player;
    /**
     * Called instead of touching the player when nothing is prepared. While it is null, such taps
     * do nothing.
     */
    private Function0<Unit> onPlayWhenIDLE;

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_player_control, this, true);
        playView = findViewById(R.id.player_control_play);
        loadingView = findViewById(R.id.player_control_loading);
        playListView = findViewById(R.id.player_control_playlist);
        downLoadView = findViewById(R.id.player_control_download);
        fileSizeTextView = findViewById(R.id.player_control_size);
        durationTextView = findViewById(R.id.player_control_duration);
        playView.setOnClickListener(v -> togglePlay());
        // Draws the play icon and hides the loading mark before any player is bound.
        updateState();
    }

    /** Binds the controls to a player, or unbinds them with null. */
    public void setPlayer(Player player) {
        // Binding the same player again does nothing, so the listener is never registered twice.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(this);
        }
        this.player = player;
        if (player != null) {
            player.addListener(this);
        }
        updateState();
    }

    public void setOnPlayWhenIDLEListener(Function0<Unit> listener) {
        onPlayWhenIDLE = listener;
    }

    public View getPlayListView() {
        return playListView;
    }

    public View getDownLoadView() {
        return downLoadView;
    }

    public TextView getFileSizeTextView() {
        return fileSizeTextView;
    }

    public TextView getDurationTextView() {
        return durationTextView;
    }

    /** Plays or pauses; a tap while nothing is prepared asks the page to start the episode. */
    public void togglePlay() {
        if (player == null || player.getPlaybackState() == Player.STATE_IDLE) {
            if (onPlayWhenIDLE != null) {
                onPlayWhenIDLE.invoke();
            }
            return;
        }
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            // After the end, a tap seeks the current window back to position 0 and plays, instead
            // of flipping playWhenReady.
            player.seekTo(player.getCurrentWindowIndex(), 0);
            player.setPlayWhenReady(true);
            return;
        }
        // Otherwise a tap flips playWhenReady. The icon changes only when the player reports the
        // new state back through the callback.
        player.setPlayWhenReady(!player.getPlayWhenReady());
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updateState();
    }

    private void updateState() {
        // Counts as playing only when the player wants to play and is neither idle nor ended.
        // While buffering with playWhenReady set, the pause icon and the loading mark both show.
        boolean playing = player != null && player.getPlayWhenReady()
                && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_ENDED;
        playView.setImageResource(playing ? R.drawable.svg_detail_listening_pause : R.drawable.svg_detail_listening_play);
        loadingView.setVisibility(player != null && player.getPlaybackState() == Player.STATE_BUFFERING ? VISIBLE : GONE);
    }
}

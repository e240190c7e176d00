/*
 * A bar that mirrors a PlaybackController: on each player state change it redraws the cover,
 * title, live mark and play icon if the current window moved, and otherwise only the icon.
 * setPlayer moves the listener registration from the old controller to the new one, so a single
 * controller drives the bar. The buffered percentage feeds the progress bar's secondary progress.
 * With no controller or no current article, show hides the bar.
 */
package com.fentedex.news.listening.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.player.model.PlaybackController;
import app.rx.ImageUtils;

import com.fentedex.news.data.ListArticle;
import com.google.android.exoplayer2.Player;
import com.transsnet.news.more.gh.R;

/**
 * The mini player bar shown over a screen while an audio plays in the background: the current
 * article's cover and title, play/pause, the buffered part, and a live mark for live audio.
 */
public class AudioPlayerView extends FrameLayout implements Player.EventListener {
    private final ImageView coverView;
    private final TextView titleView;
    private final ImageView playView;
    private final ProgressBar progressBar;
    private final View liveView;
    private PlaybackController player;
    /**
     * Starts at -1, so the first state change reporting any other window index redraws the whole
     * bar.
     */
    private int windowIndex = -1;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_audio_player_view, this, true);
        coverView = findViewById(R.id.audio_player_cover);
        titleView = findViewById(R.id.audio_player_title);
        playView = findViewById(R.id.audio_player_play);
        progressBar = findViewById(R.id.audio_player_progress);
        liveView = findViewById(R.id.audio_player_live);
        playView.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
            // The icon is refreshed right away from isPlaying rather than waiting for a state
            // callback.
            updatePlayIcon();
        });
    }

    public void setPlayer(PlaybackController player) {
        // Binding the same controller again does nothing, so the listener is never added twice.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removePlayerListener(this);
        }
        this.player = player;
        if (player != null) {
            player.addPlayerListener(this);
        }
    }

    public void setBufferedPercentage(int percentage) {
        progressBar.setSecondaryProgress(percentage);
    }

    public void setCurrentWindowIndex(int windowIndex) {
        // Setting this to the controller's current index suppresses the full redraw on the next
        // state change; any other value forces one.
        this.windowIndex = windowIndex;
    }

    /** Shows the bar for the current article; with nothing to play it stays hidden. */
    public void show() {
        ListArticle article = player == null ? null : player.getCurrentArticle();
        if (article == null) {
            hide();
            return;
        }
        setVisibility(VISIBLE);
        titleView.setText(article.title);
        ImageUtils.loadWithPlaceholder(getContext(), article.getShareImg(), coverView,
                R.drawable.shape_listen_author_bg_default, R.drawable.shape_listen_author_bg_default);
        // The live mark follows isLive on each show; showLive can turn it on in between.
        liveView.setVisibility(player.isLive() ? VISIBLE : GONE);
        updatePlayIcon();
    }

    /** Marks the audio as live. */
    public void showLive() {
        liveView.setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // When the window changed, show redraws everything, including the icon; otherwise only the
        // icon changes.
        if (player != null && player.getCurrentWindowIndex() != windowIndex) {
            windowIndex = player.getCurrentWindowIndex();
            show();
        } else {
            updatePlayIcon();
        }
        // Runs in both branches. With no controller, the buffered part drops to 0.
        setBufferedPercentage(player == null ? 0 : player.getBufferedPercentage());
    }

    private void updatePlayIcon() {
        boolean playing = player != null && player.isPlaying();
        playView.setImageResource(playing ? R.drawable.svg_detail_listening_pause : R.drawable.svg_detail_listening_play);
    }
}

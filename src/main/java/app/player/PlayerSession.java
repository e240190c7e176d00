/*
 * Moves one SimpleExoPlayer between BaseVideoView rows. play binds the session to a view, prepares
 * a media source for the url and starts it; onRenderedFirstFrame then hides the view's cover and
 * controls and reports the delay. reset restores the view and tells its listener; it runs when
 * play switches to another view and on stop, and release stops first, so the view is restored
 * before the player goes away.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import app.player.data.LannetroDataSourceFactory;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.video.VideoListener;
import com.news.player.widget.BaseVideoView;

/**
 * One inline playback: the video view it shows in, the video's ids and the player. Stopping it
 * gives the view its cover back.
 */
public class PlayerSession implements Player.EventListener, VideoListener {
    public final SimpleExoPlayer player;
    public BaseVideoView videoView;
    public String videoId;
    public String postId;
    public String showStyle;
    public String url;
    /**
     * elapsedRealtime of the last play, the base for the first-frame delay.
     */
    private long startTime;

    public PlayerSession(Context context) {
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(this);
        player.addVideoListener(this);
    }

    /** Plays url in view, starting over. */
    public void play(String showStyle, String url, BaseVideoView view) {
        // Replaying in the same view skips reset, so its listener gets no onPlayerReset; a
        // different view is handed back to its cover first.
        if (videoView != null && videoView != view) {
            reset();
        }
        this.showStyle = showStyle;
        this.url = url;
        videoView = view;
        videoId = view.videoId;
        // postId is set only for a view whose sourceType is "202", otherwise null.
        postId = "202".equals(view.sourceType) ? view.videoId : null;
        startTime = SystemClock.elapsedRealtime();
        if (view.eventListener != null) {
            view.eventListener.onStartPlay();
        }
        // prepare with resetPosition and resetState true starts the new url from its beginning
        // with none of the previous media's state.
        player.prepare(new ExtractorMediaSource(Uri.parse(url), new LannetroDataSourceFactory(view.getContext()),
                new DefaultExtractorsFactory(), new DefaultLoadErrorHandlingPolicy(), null, 1048576, videoId), true, true);
        player.setPlayWhenReady(true);
    }

    public void resume() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void stop() {
        // stop(true) clears the player's media as well; reset then gives the view its cover and
        // controls back.
        player.stop(true);
        reset();
    }

    public void release() {
        stop();
        player.release();
    }

    private void reset() {
        if (videoView != null) {
            videoView.setPreviewVisibility(View.VISIBLE);
            videoView.setControlVisibility(View.VISIBLE);
            if (videoView.eventListener != null) {
                videoView.eventListener.onPlayerReset();
            }
        }
        // With videoView null, a first frame that arrives after stop changes no view.
        videoView = null;
    }

    @Override
    public void onRenderedFirstFrame() {
        if (videoView != null) {
            videoView.setPreviewVisibility(View.GONE);
            videoView.setControlVisibility(View.GONE);
            if (videoView.eventListener != null) {
                // Example: play at elapsedRealtime 10000 and first frame at 10450 report 450 ms.
                videoView.eventListener.onFirstFrame(SystemClock.elapsedRealtime() - startTime);
            }
        }
    }
}

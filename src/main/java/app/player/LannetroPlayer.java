package app.player;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.video.VideoListener;

/**
 * One player for one Lannetro page: holds the url and media source being played and passes the
 * player's state changes, errors and first frame to its listener.
 */
public class LannetroPlayer implements Player.EventListener, VideoListener {
    public final Context context;
    public final Listener listener;
    public SimpleExoPlayer player;
    public String url;
    public ExtractorMediaSource mediaSource;
    public PlaybackSession session;

    public LannetroPlayer(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(this);
        player.addVideoListener(this);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void resume() {
        player.setPlayWhenReady(true);
    }

    public boolean isPlaying() {
        return player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY;
    }

    public int getPlaybackState() {
        return player.getPlaybackState();
    }

    public void release() {
        player.release();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        listener.onPlayerError(error);
    }

    @Override
    public void onRenderedFirstFrame() {
        listener.onRenderedFirstFrame();
    }

    public interface Listener {
        /** The player failed. */
        void onPlayerError(ExoPlaybackException error);

        /** The first frame is shown. */
        void onRenderedFirstFrame();

        /** Play-when-ready or the playback state changed. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    }
}

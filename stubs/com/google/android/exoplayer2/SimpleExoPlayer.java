// Stand-in for ExoPlayer 2.11 (not served): a player that tracks its media source, play-when-ready
// flag and state and plays nothing. A prepared source is ready at once; listeners hear each change.
// When the playlist it plays changes, the playing item keeps playing at its new place, as the library's does.
// A network source prepared while the device has no connection fails, as the library's does once its
// loads give up: it buffers, then goes idle and its listeners hear the source error on the player's looper.
package com.google.android.exoplayer2;

import android.os.Looper;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays nothing and keeps source, window, position, repeat mode and state in plain fields; prepare
 * reaches ready and sends first-frame to video listeners within the call, while the library's
 * player gets there only after loading on its playback thread.
 */
public class SimpleExoPlayer implements Player {
    public static final long TIME_UNSET = -9223372036854775807L;

    private final LoadControl loadControl;
    private android.content.Context context;
    private int windowIndex;
    private long positionMs;
    private int repeatMode;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private java.util.List<MediaSource> windows = new java.util.ArrayList<>();
    private final MediaSource.MediaSourceCaller caller = source -> follow((ConcatenatingMediaSource) source);
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean released;

    public SimpleExoPlayer() {
        this(new DefaultLoadControl());
    }

    SimpleExoPlayer(LoadControl loadControl) {
        this.loadControl = loadControl;
    }

    public static final class Builder {
        private final android.content.Context context;

        public Builder(android.content.Context context) {
            this.context = context.getApplicationContext();
        }

        public SimpleExoPlayer build() {
            SimpleExoPlayer player = new SimpleExoPlayer();
            player.context = context;
            return player;
        }
    }

    /**
     * Always the main looper here; the library's player answers the looper of the thread it was
     * built on.
     */
    public Looper getApplicationLooper() {
        return Looper.getMainLooper();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.addIfAbsent(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        setSource(mediaSource);
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        if (!reachable(mediaSource)) {
            setState(STATE_BUFFERING);
            new android.os.Handler(getApplicationLooper()).post(() -> {
                if (this.mediaSource == mediaSource && !released) {
                    setState(STATE_IDLE);
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE,
                                new java.io.IOException("no connection for " + ((ExtractorMediaSource) mediaSource).uri)));
                    }
                }
            });
            return;
        }
        setState(STATE_READY);
        for (VideoListener listener : videoListeners) {
            listener.onRenderedFirstFrame();
        }
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * Unlike the library, a reset stop leaves windowIndex and positionMs as they were; only the
     * source goes.
     */
    public void stop(boolean reset) {
        if (reset) {
            setSource(null);
        }
        setState(STATE_IDLE);
    }

    public void release() {
        released = true;
        loadControl.onReleased();
        setSource(null);
        playbackState = STATE_IDLE;
        listeners.clear();
        videoListeners.clear();
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // No range check and no listener call here, unlike the library, which throws for a window
        // index outside a non-empty timeline and reports onSeekProcessed; TIME_UNSET becomes 0
        // rather than the window's default position.
        this.windowIndex = windowIndex;
        this.positionMs = positionMs == TIME_UNSET ? 0 : positionMs;
    }

    public int getNextWindowIndex() {
        int count = getCurrentTimeline().getWindowCount();
        if (windowIndex + 1 < count) {
            return windowIndex + 1;
        }
        return repeatMode == 2 && count > 0 ? 0 : -1;
    }

    public long getDuration() {
        // Fixed at TIME_UNSET even with a source, where the library gives the window's duration
        // once known.
        return TIME_UNSET;
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public Timeline getCurrentTimeline() {
        MediaSource source = mediaSource;
        int count = source instanceof ConcatenatingMediaSource ? ((ConcatenatingMediaSource) source).getSize()
                : source != null ? 1 : 0;
        return new Timeline() {
            @Override
            public int getWindowCount() {
                return count;
            }
        };
    }

    public PlaybackParameters getPlaybackParameters() {
        return PlaybackParameters.DEFAULT;
    }

    /** Nothing is played, so nothing fails. */
    public ExoPlaybackException getPlaybackError() {
        // The source error that prepare posts to listeners is not kept either; the library returns
        // it here until the next prepare.
        return null;
    }

    public void setRepeatMode(int repeatMode) {
        // Listeners hear nothing here, unlike the library's onRepeatModeChanged.
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    private void setSource(MediaSource source) {
        if (mediaSource instanceof ConcatenatingMediaSource) {
            ((ConcatenatingMediaSource) mediaSource).releaseSource(caller);
        }
        mediaSource = source;
        windows = windowsOf(source);
        if (source instanceof ConcatenatingMediaSource) {
            ((ConcatenatingMediaSource) source).prepareSource(caller);
        }
    }

    /**
     * The playing window keeps playing at its new index. When it was removed, the next of the windows
     * after it that is still there plays from its start; when none is, the first window.
     */
    private void follow(ConcatenatingMediaSource source) {
        java.util.List<MediaSource> now = windowsOf(source);
        int index = -1;
        for (int i = windowIndex; i < windows.size() && index < 0; i++) {
            for (int j = 0; j < now.size() && index < 0; j++) {
                index = now.get(j) == windows.get(i) ? j : -1;
            }
            if (index >= 0 && i > windowIndex) {
                positionMs = 0;
            }
        }
        windowIndex = Math.max(index, 0);
        windows = now;
    }

    private static java.util.List<MediaSource> windowsOf(MediaSource source) {
        java.util.List<MediaSource> list = new java.util.ArrayList<>();
        if (source instanceof ConcatenatingMediaSource) {
            for (int i = 0; i < ((ConcatenatingMediaSource) source).getSize(); i++) {
                list.add(((ConcatenatingMediaSource) source).getMediaSource(i));
            }
        } else if (source != null) {
            list.add(source);
        }
        return list;
    }

    /** False for an http(s) source while the device has no connected network. */
    private boolean reachable(MediaSource source) {
        if (context == null || !(source instanceof ExtractorMediaSource)
                || !String.valueOf(((ExtractorMediaSource) source).uri.getScheme()).startsWith("http")) {
            return true;
        }
        android.net.NetworkInfo network = ((android.net.ConnectivityManager) context.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private void setState(int state) {
        playbackState = state;
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}

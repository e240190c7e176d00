package app.player;

import com.google.android.exoplayer2.source.MediaSourceEventListener;

/**
 * Load events of a Lannetro player's media source.
 */
public class MediaSourceListener implements MediaSourceEventListener {
    public final LannetroPlayer controller;

    public MediaSourceListener(LannetroPlayer controller) {
        this.controller = controller;
    }
}

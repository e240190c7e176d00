// Stand-in for ExoPlayer 2.11 (not served): video output callbacks.
package com.google.android.exoplayer2.video;

public interface VideoListener {
    default void onRenderedFirstFrame() {
    }
}

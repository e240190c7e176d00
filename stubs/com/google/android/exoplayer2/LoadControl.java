// Stand-in for ExoPlayer 2.11 (not served): controls buffering; told when its player is released.
package com.google.android.exoplayer2;

public interface LoadControl {
    void onReleased();
}

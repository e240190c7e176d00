// Stand-in for ExoPlayer 2.11 (not served): the default buffering policy; nothing is buffered.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
    @Override
    public void onReleased() {
    }
}

// Stand-in for ExoPlayer 2.11 (not served): adaptive track selection; only its factory is used.
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
    }
}

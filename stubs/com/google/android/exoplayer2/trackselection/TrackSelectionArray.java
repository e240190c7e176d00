// Stand-in for ExoPlayer 2.11 (not served): the selected tracks; the stand-in player selects none.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length = 0;
}

// Stand-in for ExoPlayer 2.11 (not served): the track groups of a source; the stand-in player has none.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length = 0;
}

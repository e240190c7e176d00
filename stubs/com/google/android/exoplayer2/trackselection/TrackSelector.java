// Stand-in for ExoPlayer 2.11 (not served): chooses the tracks a player renders.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}

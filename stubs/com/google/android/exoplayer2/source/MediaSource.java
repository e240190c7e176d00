// Stand-in for ExoPlayer 2.11 (not served): a source of media for a player.
package com.google.android.exoplayer2.source;

public interface MediaSource {
    Object getTag();
}

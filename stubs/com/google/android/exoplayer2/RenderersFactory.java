// Stand-in for ExoPlayer 2.11 (not served): makes a player's renderers.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}

// Stand-in for ExoPlayer 2.11 (not served): load events of a media source.
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}

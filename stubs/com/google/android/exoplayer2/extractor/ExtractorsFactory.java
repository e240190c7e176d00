// Stand-in for ExoPlayer 2.11 (not served): makes the extractors of a progressive source.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}

// Stand-in for ExoPlayer 2.11 (not served): a source of media for a player.
package com.google.android.exoplayer2.source;

public interface MediaSource {
    Object getTag();

    /** The player playing a source: told each time the source's windows change. */
    interface MediaSourceCaller {
        void onSourceInfoRefreshed(MediaSource source);
    }
}

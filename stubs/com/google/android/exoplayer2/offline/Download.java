// Stand-in for ExoPlayer 2.11 com.google.android.exoplayer2.offline.Download (not on Maven Central):
// the state and request of one download.
package com.google.android.exoplayer2.offline;

public final class Download {
    public static final int STATE_QUEUED = 0;
    public static final int STATE_COMPLETED = 3;

    public final DownloadRequest request;
    public final int state;

    public Download(DownloadRequest request, int state) {
        this.request = request;
        this.state = state;
    }
}

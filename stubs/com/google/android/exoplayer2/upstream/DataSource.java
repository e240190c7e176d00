// Stand-in for ExoPlayer 2.11 (not served): a source of bytes, and its factory.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}

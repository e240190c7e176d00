// Stand-in for ExoPlayer 2.11 (not served): a progressive media source for one URI. The constructor
// is the library's 7-argument one (private there, reached through ExtractorMediaSource.Factory).
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import java.util.ArrayList;
import java.util.List;

public final class ExtractorMediaSource implements MediaSource {
    public final Uri uri;
    public final DataSource.Factory dataSourceFactory;
    public final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    private final Object tag;
    private final List<MediaSourceEventListener> eventListeners = new ArrayList<>();

    /**
     * The extractors factory, cache key and check interval are ignored, and nothing is ever
     * loaded.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                LoadErrorHandlingPolicy loadErrorHandlingPolicy, String customCacheKey,
                                int continueLoadingCheckIntervalBytes, Object tag) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.tag = tag;
    }

    /**
     * The handler is ignored, and the listener never receives a load event.
     */
    public void addEventListener(Handler handler, MediaSourceEventListener listener) {
        eventListeners.add(listener);
    }

    @Override
    public Object getTag() {
        return tag;
    }
}

// Stand-in for ExoPlayer 2.11 com.google.android.exoplayer2.offline.DownloadHelper (not on Maven
// Central). No media is read: prepare() reports the stream ready at once, and the request it gives
// names the stream by its URI, the way a real helper's request does.
package com.google.android.exoplayer2.offline;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/**
 * Hands out download requests without reading any manifest, so prepare never reports
 * onPrepareError.
 */
public final class DownloadHelper {
    public interface Callback {
        void onPrepared(DownloadHelper helper);

        void onPrepareError(DownloadHelper helper, IOException e);
    }

    private final String downloadType;
    private final Uri uri;
    private boolean released;

    private DownloadHelper(String downloadType, Uri uri) {
        this.downloadType = downloadType;
        this.uri = uri;
    }

    public static DownloadHelper forDash(Context context, Uri uri, DataSource.Factory dataSourceFactory, RenderersFactory renderersFactory) {
        return new DownloadHelper("dash", uri);
    }

    public static DownloadHelper forSmoothStreaming(Context context, Uri uri, DataSource.Factory dataSourceFactory, RenderersFactory renderersFactory) {
        return new DownloadHelper("ss", uri);
    }

    public static DownloadHelper forHls(Context context, Uri uri, DataSource.Factory dataSourceFactory, RenderersFactory renderersFactory) {
        return new DownloadHelper("hls", uri);
    }

    public static DownloadHelper forProgressive(Context context, Uri uri) {
        return new DownloadHelper("progressive", uri);
    }

    public void prepare(Callback callback) {
        new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()).post(() -> {
            if (!released) {
                callback.onPrepared(this);
            }
        });
    }

    /**
     * The data argument is dropped, while the library keeps it in the request.
     */
    public DownloadRequest getDownloadRequest(byte[] data) {
        return new DownloadRequest(uri.toString(), uri);
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void release() {
        released = true;
    }
}

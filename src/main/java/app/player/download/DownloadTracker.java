/*
 * Keeps the latest Download reported for each request uri: a change replaces any earlier entry for
 * that uri and a removal drops it.
 */
package app.player.download;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.offline.Download;

import java.util.HashMap;
import java.util.Map;

/**
 * The media downloads known to the app, by content uri.
 */
public class DownloadTracker {
    public final Context context;
    public final Map<Uri, Download> downloads = new HashMap<>();

    public DownloadTracker(Context context) {
        // Holding the application context keeps the tracker from pinning an activity.
        this.context = context.getApplicationContext();
    }

    public void onDownloadChanged(Download download) {
        downloads.put(download.request.uri, download);
    }

    public void onDownloadRemoved(Download download) {
        downloads.remove(download.request.uri);
    }
}

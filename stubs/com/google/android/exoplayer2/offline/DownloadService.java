// Stand-in for ExoPlayer 2.11 com.google.android.exoplayer2.offline.DownloadService (not on Maven
// Central): the service that runs downloads. Nothing is downloaded here; a remove request reaches
// the service as an intent, as with the real one.
package com.google.android.exoplayer2.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloadService extends Service {
    public static final String ACTION_REMOVE_DOWNLOAD = "com.google.android.exoplayer.downloadService.action.REMOVE_DOWNLOAD";
    public static final String KEY_CONTENT_ID = "content_id";

    public static void sendRemoveDownload(Context context, Class<? extends DownloadService> clazz, String id, boolean foreground) {
        context.startService(new Intent(context, clazz).setAction(ACTION_REMOVE_DOWNLOAD).putExtra(KEY_CONTENT_ID, id));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

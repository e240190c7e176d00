// Stand-in for ExoPlayer 2.11 com.google.android.exoplayer2.offline.DownloadService (not on Maven
// Central): the service that runs downloads. The stand-in keeps no downloads; the static senders
// start the given service with the library's intent actions, as the real ones do.
package com.google.android.exoplayer2.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {
    public static final String ACTION_REMOVE_DOWNLOAD = "com.google.android.exoplayer.downloadService.action.REMOVE_DOWNLOAD";
    public static final String KEY_CONTENT_ID = "content_id";
    public static final String KEY_FOREGROUND = "foreground";

    public static void sendRemoveDownload(Context context, Class<? extends DownloadService> clazz, String id, boolean foreground) {
        Intent intent = new Intent(context, clazz).setAction(ACTION_REMOVE_DOWNLOAD)
                .putExtra(KEY_CONTENT_ID, id).putExtra(KEY_FOREGROUND, foreground);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Handles every start command here without passing it on. For a remove-download intent, it deletes
 * each tracker entry whose request id equals the intent's content id. Every start, whatever its
 * action, then ends with stopSelf for that start id and START_NOT_STICKY, so the system does not
 * restart the service.
 */
package com.news.player.download;

import android.content.Intent;
import android.text.TextUtils;

import app.player.download.DownloadHelper;
import app.player.download.DownloadTracker;

import com.google.android.exoplayer2.offline.DownloadService;

/**
 * The app's media download service: a remove request drops the download from the tracker.
 */
public class MyDownloadService extends DownloadService {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadTracker tracker = DownloadHelper.getInstance().tracker;
        if (intent != null && ACTION_REMOVE_DOWNLOAD.equals(intent.getAction()) && tracker != null) {
            String id = intent.getStringExtra(KEY_CONTENT_ID);
            // TextUtils.equals treats two nulls as equal, so an intent with no content id removes
            // the entries whose request id is null.
            tracker.downloads.values().removeIf(download -> TextUtils.equals(download.request.id, id));
        }
        // stopSelf with the start id stops the service only if no newer start command has arrived
        // since.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}

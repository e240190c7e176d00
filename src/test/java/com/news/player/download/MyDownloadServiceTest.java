/*
 * Checks that MyDownloadService, started with a remove-download intent for content id "a", removes
 * that one entry from the shared DownloadTracker's map and leaves "b". The tracker is reached
 * through the DownloadHelper singleton, which is initialised first. Its map is cleared so that
 * entries left by other tests cannot change the count.
 */
package com.news.player.download;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import app.player.download.DownloadHelper;
import app.player.download.DownloadTracker;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadServiceTest {

    @Test
    public void removeRequestDropsOnlyThatDownload() {
        DownloadHelper.getInstance().init();
        DownloadTracker tracker = DownloadHelper.getInstance().tracker;
        tracker.downloads.clear();
        // Two queued downloads go through the tracker's own change callback, so the map holds two
        // entries before the removal.
        tracker.onDownloadChanged(new Download(new DownloadRequest("a", Uri.parse("https://example.org/a.mp3")), Download.STATE_QUEUED));
        tracker.onDownloadChanged(new Download(new DownloadRequest("b", Uri.parse("https://example.org/b.mp3")), Download.STATE_QUEUED));

        Intent intent = new Intent().setAction(DownloadService.ACTION_REMOVE_DOWNLOAD).putExtra(DownloadService.KEY_CONTENT_ID, "a");
        Robolectric.buildService(MyDownloadService.class, intent).create().startCommand(0, 1);

        assertEquals(1, tracker.downloads.size());
        assertEquals("b", tracker.downloads.values().iterator().next().request.id);
    }
}

package com.news.player.download;

import com.google.android.exoplayer2.offline.DownloadService;

/** The app's download service: the one the media downloads are sent to. */
public class MyDownloadService extends DownloadService {
}

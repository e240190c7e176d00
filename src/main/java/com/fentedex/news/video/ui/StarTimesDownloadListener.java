package com.fentedex.news.video.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VideoSourceApp;

/**
 * The detail screen's "download the source app" link: opens the source app's download url, like
 * the list rows' DownloadClickListener.
 */
public final class StarTimesDownloadListener implements View.OnClickListener {
    public final VideoSourceApp app;
    public final ListVideo video;
    public final Activity activity;

    public StarTimesDownloadListener(VideoSourceApp app, ListVideo video, Activity activity) {
        this.app = app;
        this.video = video;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getDownloadUrl())));
        } catch (ActivityNotFoundException unused) {
        }
    }
}

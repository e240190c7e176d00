/*
 * Opens a video source app's download URL with a VIEW intent when the row's download view is
 * tapped, starting it from the holder's fragment.
 */
package com.fentedex.news.video.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VideoSourceApp;

public final class DownloadClickListener implements View.OnClickListener {
    public final NewVideoHolder holder;
    public final VideoSourceApp app;

    public DownloadClickListener(VideoSourceApp videoSourceApp, ListVideo listVideo, NewVideoHolder newVideoHolder, int i) {
        this.app = videoSourceApp;
        this.holder = newVideoHolder;
    }

    @Override
    public final void onClick(View view) {
        Uri parse = Uri.parse(this.app.getDownloadUrl());
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        // When no installed app can handle the link, the exception is caught and the tap simply
        // does nothing.
        try {
            this.holder.mFragment.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
        }
    }
}

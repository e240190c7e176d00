/*
 * Puts a video part's thumbnail in the inherited picture view and its videoTime, formatted by
 * NewsUtils.formatSeconds, in a duration label.
 */
package com.fentedex.news.microblog.adpter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.rx.ImageUtils;
import app.push.notify.NewsUtils;

import com.fentedex.news.data.MicroBlog;
import com.transsnet.news.more.gh.R;

/**
 * History row of a video micro-blog: the video's cover and its length.
 */
public class MicroBlogVideoViewHolder extends MicroBlogViewHolder {

    public final TextView durationText;

    public MicroBlogVideoViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
        durationText = itemView.findViewById(R.id.tv_duration);
    }

    @Override
    public void bindContent(MicroBlog microBlog) {
        // A recycled row may still hold an earlier cover. A missing part therefore resets the
        // picture to the default drawable and hides the duration.
        if (microBlog == null) {
            picImage.setImageResource(R.drawable.ic_default);
            durationText.setVisibility(View.GONE);
            return;
        }
        // This class never hides the picture view. The default drawable serves as both placeholder
        // and error image when the thumbnail can't be loaded.
        ImageUtils.loadIntoView(picImage, microBlog.thumbnail, null, R.drawable.ic_default, R.drawable.ic_default);
        durationText.setVisibility(View.VISIBLE);
        durationText.setText(NewsUtils.formatSeconds(microBlog.videoTime));
    }
}

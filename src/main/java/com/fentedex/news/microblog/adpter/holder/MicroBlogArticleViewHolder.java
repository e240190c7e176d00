/*
 * Shows the picture of a micro-blog's first part in the inherited picture view, or hides that view
 * when there is none.
 */
package com.fentedex.news.microblog.adpter.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.rx.ImageUtils;

import com.fentedex.news.data.MicroBlog;
import com.transsnet.news.more.gh.R;

/**
 * History row of a picture micro-blog: the first picture beside the text.
 */
public class MicroBlogArticleViewHolder extends MicroBlogViewHolder {

    public MicroBlogArticleViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void bindContent(MicroBlog microBlog) {
        // The thumbnail wins, and originUrl is used only when the thumbnail is empty. A null part,
        // or both fields empty, leaves url empty, and the picture is hidden.
        String url = microBlog == null ? null : (TextUtils.isEmpty(microBlog.thumbnail) ? microBlog.originUrl : microBlog.thumbnail);
        if (TextUtils.isEmpty(url)) {
            picImage.setVisibility(View.GONE);
        } else {
            picImage.setVisibility(View.VISIBLE);
            ImageUtils.loadIntoView(picImage, url, null, R.drawable.ic_default, R.drawable.ic_default);
        }
    }
}

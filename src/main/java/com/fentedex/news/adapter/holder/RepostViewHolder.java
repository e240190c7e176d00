/*
 * Shows a micro-blog repost row. The base holder binds and handles the repost itself, and this
 * class adds the embedded original-content block. Taps on that block open the original article,
 * and every other click falls through to the base handler.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.helper.AppUtils;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.widget.OriginContentLayout;
import com.transsnet.news.more.gh.R;

public class RepostViewHolder extends MicroBlogFeedBaseViewHolder {

    public OriginContentLayout originContentLayout;

    public MicroBlogFeedVideoViewHolder.VideoDownloadClickListener videoDownloadListener;

    public RepostViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
        // One download listener is made per holder and handed to the original-content layout again
        // on each bind.
        videoDownloadListener = new MicroBlogFeedVideoViewHolder.VideoDownloadClickListener(activity);
    }

    @Override
    public void initView(@NonNull View itemView) {
        super.initView(itemView);
        originContentLayout = itemView.findViewById(R.id.originalContentLayout);
        originContentLayout.setOnClickListener(this);
    }

    @Override
    public void bindContent() {
        super.bindContent();
        if (data == null) {
            return;
        }
        originContentLayout.setMdata(data);
        originContentLayout.setVideoDownloadListener(videoDownloadListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any view other than the original-content block is left to the base class.
        if (id != R.id.originalContentLayout) {
            super.onClick(v);
            return;
        }

        if (data == null) {
            return;
        }
        // This opens the reposted article, not the repost itself.
        AppUtils.openArticle(activity, data.originContent);
    }

    @Override
    public String getReportType() {
        return "micro_blog_repost";
    }
}

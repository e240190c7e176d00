/*
 * Fills the shared micro-blog row with a link part: the title from linkTitle, falling back to
 * linkUrl, the host taken from linkUrl, and linkImage in the inherited picture view, which is
 * hidden when there is no image.
 */
package com.fentedex.news.microblog.adpter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.push.notify.NewsUtils;
import app.rx.ImageUtils;

import com.fentedex.news.data.MicroBlog;
import com.transsnet.news.more.gh.R;

/**
 * History row of a link micro-blog: the link's title (or its URL), host and picture.
 */
public class LinkViewHolder extends MicroBlogViewHolder {

    public final TextView linkTitleText;
    public final TextView hostText;

    public LinkViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
        linkTitleText = itemView.findViewById(R.id.link_title_small);
        hostText = itemView.findViewById(R.id.tv_host_small);
    }

    @Override
    public void bindContent(MicroBlog microBlog) {
        String linkUrl = microBlog == null ? null : microBlog.linkUrl;
        // A null part or an empty linkTitle shows the URL instead. A post with neither a title nor
        // a URL gets an empty title.
        linkTitleText.setText(microBlog == null || TextUtils.isEmpty(microBlog.linkTitle) ? linkUrl : microBlog.linkTitle);
        // Without a URL the host is cleared to an empty string, so NewsUtils.getHost is never
        // called with null and a recycled row keeps no old host.
        hostText.setText(linkUrl == null ? "" : NewsUtils.getHost(linkUrl));
        if (microBlog == null || TextUtils.isEmpty(microBlog.linkImage)) {
            picImage.setVisibility(View.GONE);
        } else {
            picImage.setVisibility(View.VISIBLE);
            ImageUtils.loadIntoView(picImage, microBlog.linkImage, null, R.drawable.ic_default, R.drawable.ic_default);
        }
    }
}

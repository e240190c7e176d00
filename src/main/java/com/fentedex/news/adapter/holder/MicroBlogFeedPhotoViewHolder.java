/*
 * Adds a photo grid to the micro-blog card. initView caps the grid at nine photos and registers
 * this holder for photo taps, and bindContent fills the grid after the base class binds the shared
 * sections. A tap opens MicroBlogPhotoActivity at the tapped index and reports action_image_open,
 * and "micro_blog_image" tags the base class's reports.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.push.notify.NewsUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.microblog.ui.MicroBlogPhotoActivity;
import com.fentedex.news.microblog.ui.view.PhotoGroupView;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

public class MicroBlogFeedPhotoViewHolder extends MicroBlogFeedBaseViewHolder implements PhotoGroupView.PhotoClickListener {

    public PhotoGroupView photoGroup;

    public MicroBlogFeedPhotoViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View rootView) {
        super.initView(rootView);
        photoGroup = rootView.findViewById(R.id.photo_group);
        photoGroup.setMaxPhotoNum(9);
        photoGroup.setPhotoClickListener(this);
    }

    @Override
    public void bindContent() {
        super.bindContent();
        ListArticle article = data;
        if (article == null) {
            return;
        }
        List<MicroBlog> microblogVOS = article.microblogVOS;
        // When the list is null or empty, the grid's visibility and photos are left as they were.
        if (microblogVOS != null && microblogVOS.size() > 0) {
            photoGroup.setVisibility(View.VISIBLE);
            // A single photo sets the grid's aspect ratio from its own width and height; several
            // photos keep the grid layout.
            if (microblogVOS.size() == 1) {
                photoGroup.setAspectRatio(microblogVOS.get(0).width, microblogVOS.get(0).height, false);
            }
            ArrayList<String> originPics = new ArrayList<>();
            ArrayList<String> thumbPics = new ArrayList<>();
            for (MicroBlog microBlog : microblogVOS) {
                originPics.add(microBlog.fuzzyUrl);
                // isMoreThanOne is true for any size other than 1. For example, four photos give
                // four fuzzyUrl originals and four multi-photo thumbnails, index-aligned for
                // setPhotos.
                boolean isMoreThanOne = microblogVOS.size() != 1;
                String thumpUrl = NewsUtils.getMicroBlogShareImage(microBlog, isMoreThanOne);
                thumbPics.add(thumpUrl);
            }
            photoGroup.setPhotos(thumbPics, originPics);
        }
    }

    @Override
    public void onPhotoClick(int pos) {
        ListArticle article = data;
        if (article == null)
            return;
        MicroBlogPhotoActivity.start(activity, article, pos);
        Report.Builder builder = new Report.Builder();
        builder.itemId = article.id;
        builder.sid = article.sid;
        builder.channelId = channelId;
        builder.sourceType = "4";
        builder.action = "action_image_open";
        builder.refer = getRefer();
        Analytics.reportOrQueue(builder.build());
    }

    @Override
    public String getReportType() {
        return "micro_blog_image";
    }
}

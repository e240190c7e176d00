/*
 * Follows or unfollows a video's publisher when its follow button is used, then reports the
 * action. The publisher's fields are copied into a FollowLabelData, which goes to
 * FollowManager.toggleFollow with no callback. A follow report is then built and sent or queued.
 */
package com.fentedex.news.video.adapter;

import app.analytics.Analytics;
import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.widget.FollowButton;

public final class FollowClickListener implements FollowButton.FollowListener {
    public final ListVideo video;

    public FollowClickListener(ListVideo listVideo) {
        this.video = listVideo;
    }

    @Override
    public final void onFollow(FollowButton followButton) {
        FollowLabelData followLabelData = new FollowLabelData();
        ArticleSource articleSource = this.video.publisher;
        String str = articleSource.authorId;
        followLabelData.id = str;
        followLabelData.name = articleSource.name;
        // The publisher name fills both name and displayName.
        followLabelData.displayName = articleSource.name;
        followLabelData.logo = articleSource.authorLogo;
        followLabelData.followType = articleSource.type;
        FollowManager.getInstance().toggleFollow(followLabelData, null);
        Report.Builder builder = new Report.Builder();
        builder.contentId = followLabelData.id;
        builder.sourceType = "1";
        builder.action = "follow";
        // The refer value is fixed to video_recommend_list, whichever list the row sits in.
        builder.refer = "video_recommend_list";
        Analytics.reportOrQueue(builder.build());
    }
}

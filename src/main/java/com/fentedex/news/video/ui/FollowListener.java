/*
 * Turns a follow tap on a video's publisher into a follow toggle through FollowManager, followed
 * by an analytics report tagged as a follow from the video recommend list. The publisher's fields
 * are copied once into a FollowLabelData whose id serves both calls.
 */
package com.fentedex.news.video.ui;

import app.analytics.Analytics;
import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.widget.FollowButton;

public final class FollowListener implements FollowButton.FollowListener {
    public final ListVideo video;

    public FollowListener(ListVideo listVideo) {
        this.video = listVideo;
    }

    @Override
    public final void onFollow(FollowButton followButton) {
        FollowLabelData followLabelData = new FollowLabelData();
        followLabelData.id = this.video.publisher.authorId;
        followLabelData.name = this.video.publisher.name;
        // No separate display name is read; the display name is always the publisher's name.
        followLabelData.displayName = followLabelData.name;
        followLabelData.logo = this.video.publisher.authorLogo;
        followLabelData.followType = this.video.publisher.type;
        FollowManager.getInstance().toggleFollow(followLabelData, null);
        Report.Builder builder = new Report.Builder();
        builder.itemId = followLabelData.id;
        // The source type, action and refer values are fixed, so every report from this listener
        // looks the same apart from the item id.
        builder.sourceType = "1";
        builder.action = "follow";
        builder.refer = "video_recommend_list";
        Analytics.reportOrQueue(builder.build());
    }
}

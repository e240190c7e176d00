/*
 * Handles taps on the podcast detail follow button by asking FollowManager to toggle the follow
 * state for a label. When the change completes, it reports a subscribe event, copies the label's
 * follow flag into the episode's publisher and refreshes the button on the activity. On error it
 * only refreshes the button from the label's current flag.
 */
package com.fentedex.news.listening.activity;

import app.analytics.Analytics;
import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.widget.FollowButton;

public final class FollowClickListener implements FollowButton.FollowListener {
    public final FollowLabelData followLabelData;
    public final PodcastDetailActivity activity;
    public final AudioVO audioVO;

    public FollowClickListener(FollowLabelData followLabelData, PodcastDetailActivity articleActivity, AudioVO audioVO) {
        this.followLabelData = followLabelData;
        this.activity = articleActivity;
        this.audioVO = audioVO;
    }

    @Override
    public final void onFollow(FollowButton it) {
        FollowManager.getInstance().toggleFollow(followLabelData, new FollowManager.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollowed) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = followLabelData.id;
                builder.sourceType = "6";
                builder.action = "subscribe";
                builder.refer = "podcast_detail";
                Analytics.reportOrQueue(builder.build());
                // The label's flag is copied rather than the callback argument, so a later
                // showAudioDetail rebuilds the button and label from the same value.
                audioVO.publisher.isFollow = followLabelData.isFollowed;
                activity.updateFollowState(followLabelData.isFollowed);
            }

            @Override
            public void onError(Throwable tr) {
                activity.updateFollowState(followLabelData.isFollowed);
            }
        });
    }
}

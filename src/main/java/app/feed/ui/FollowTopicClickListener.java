/*
 * Handles a follow-button tap in a ranking topic row. It reports the click to analytics, then asks
 * FollowManager to toggle the follow, and FollowResultCallback updates the row when the result
 * comes back.
 */
package app.feed.ui;

import app.analytics.Analytics;
import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.fragment.RankingTopicsAdapter;
import com.fentedex.news.widget.FollowButton;

public final class FollowTopicClickListener implements FollowButton.FollowListener {

    public final RankingTopicsAdapter.ViewHolder holder;
    public final FollowLabelData followData;

    @Override
    public final void onFollow(FollowButton button) {
        Report.Builder builder = new Report.Builder();
        builder.channelId = this.holder.adapter.channelId;
        builder.itemId = this.followData.id;
        builder.actionParam = this.followData.followType;
        builder.action = "button_click";
        builder.refer = "channel_topic_follow";
        builder.sourceType = "2";
        // Reported before the toggle starts, so the click is recorded even if the toggle later
        // fails.
        Analytics.reportOrQueue(builder.build());
        FollowManager.getInstance().toggleFollow(this.followData, new FollowResultCallback(this.holder));
    }

    public FollowTopicClickListener(RankingTopicsAdapter.ViewHolder holder, FollowLabelData followData) {
        this.holder = holder;
        this.followData = followData;
    }
}

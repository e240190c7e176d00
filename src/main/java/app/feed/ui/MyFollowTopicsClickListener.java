/*
 * Handles a follow-button tap in the my-followed-topics list. It logs the click with the same
 * action and refer as the ranking list, then toggles the follow through FollowManager, with
 * MyFollowResultCallback receiving the result.
 */
package app.feed.ui;

import app.analytics.Analytics;
import app.follow.FollowManager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.fragment.MyFollowTopicsRecyclerViewAdapter;
import com.fentedex.news.widget.FollowButton;

public final class MyFollowTopicsClickListener implements FollowButton.FollowListener {
    public final MyFollowTopicsRecyclerViewAdapter.ViewHolder holder;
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
        // Queued before the toggle, so the click is recorded whatever the toggle's outcome.
        Analytics.reportOrQueue(builder.build());
        FollowManager.getInstance().toggleFollow(this.followData, new MyFollowResultCallback(this.holder));
    }

    public MyFollowTopicsClickListener(MyFollowTopicsRecyclerViewAdapter.ViewHolder holder, FollowLabelData followData) {
        this.holder = holder;
        this.followData = followData;
    }


}

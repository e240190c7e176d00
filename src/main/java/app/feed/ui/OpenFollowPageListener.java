/*
 * Opens a topic's follow page from a ranking row. It first reports an open_follow_page event
 * tagged follow_topic_list, then navigates using the adapter's activity.
 */
package app.feed.ui;

import android.view.View;

import app.analytics.Analytics;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.fragment.RankingTopicsAdapter;

public final class OpenFollowPageListener implements View.OnClickListener {

    public final RankingTopicsAdapter.ViewHolder holder;
    public final FollowLabelData followData;

    @Override
    public final void onClick(View it) {
        Report.Builder builder = new Report.Builder();
        builder.channelId = this.holder.adapter.channelId;
        builder.itemId = this.followData.id;
        builder.actionParam = this.followData.followType;
        builder.action = "open_follow_page";
        builder.refer = "follow_topic_list";
        builder.sourceType = "2";
        Report report = builder.build();
        Analytics.reportOrQueue(report);
        // The same follow_topic_list tag used as the refer is also passed to openFollowPage in a
        // one-element array.
        NewsUtils.openFollowPage(this.holder.adapter.activity, this.followData, new String[]{"follow_topic_list"});
    }

    public OpenFollowPageListener(RankingTopicsAdapter.ViewHolder holder, FollowLabelData followData) {
        this.holder = holder;
        this.followData = followData;
    }
}

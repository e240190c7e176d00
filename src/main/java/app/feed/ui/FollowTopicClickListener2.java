/*
 * Handles a tap in the followed-topics list by sending a button-click report for the tapped label
 * and then opening that label's page from the adapter's activity.
 */
package app.feed.ui;

import android.view.View;

import app.analytics.Analytics;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.fragment.MyFollowTopicsRecyclerViewAdapter;

public final class FollowTopicClickListener2 implements View.OnClickListener {
    public final MyFollowTopicsRecyclerViewAdapter.ViewHolder holder;
    public final FollowLabelData data;

    public FollowTopicClickListener2(MyFollowTopicsRecyclerViewAdapter.ViewHolder holder,
                                     FollowLabelData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The event uses the adapter's channel as channel, the label id as item and the label's
        // follow type as the action parameter.
        Report.Builder builder = new Report.Builder();
        builder.channelId = holder.adapter.channelId;
        builder.itemId = data.id;
        builder.actionParam = data.followType;
        builder.action = "button_click";
        builder.refer = "follow_topic_list";
        builder.sourceType = "2";
        // The report is handed off before navigation starts, so the click is recorded whether or
        // not the label page opens.
        Analytics.reportOrQueue(builder.build());
        NewsUtils.openFollowLabel(holder.adapter.activity, data);
    }
}

/*
 * Handles a tap on a my-follow-topics row: it reports an open_follow_page event for the tapped
 * label, then opens that label's follow page, both tagged with the follow_topic_list refer.
 */
package app.feed.ui;

import android.view.View;

import app.analytics.Analytics;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.fragment.MyFollowTopicsRecyclerViewAdapter;

/**
 * Opens the follow page for a row of the my-follow-topics list after reporting the open, as the
 * ranking list's rows do.
 */
public final class MyFollowTopicItemClickListener implements View.OnClickListener {

    public final MyFollowTopicsRecyclerViewAdapter.ViewHolder holder;
    public final FollowLabelData followData;

    public MyFollowTopicItemClickListener(MyFollowTopicsRecyclerViewAdapter.ViewHolder holder, FollowLabelData followData) {
        this.holder = holder;
        this.followData = followData;
    }

    @Override
    public void onClick(View it) {
        // The event carries the adapter's channel id, the label's id as the item and its
        // followType as the action parameter.
        Report.Builder builder = new Report.Builder();
        builder.channelId = holder.adapter.channelId;
        builder.itemId = followData.id;
        builder.actionParam = followData.followType;
        builder.action = "open_follow_page";
        builder.refer = "follow_topic_list";
        builder.sourceType = "2";
        Analytics.reportOrQueue(builder.build());
        // The refer array handed to the page matches the report's refer, so both name the same
        // entry point.
        NewsUtils.openFollowPage(holder.adapter.activity, followData, new String[]{"follow_topic_list"});
    }
}

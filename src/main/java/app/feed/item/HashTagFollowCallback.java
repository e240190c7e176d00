/*
 * Click callback for a hashtag: it reports a title_hashtag event with the item, channel, title,
 * section and tag id, then opens the follow page for a follow label built from the tag's id, type
 * and business type.
 */
package app.feed.item;

import android.content.Context;

import app.analytics.Analytics;
import app.push.notify.NewsUtils;
import app.rx.ClickListener;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.HashTag;

public final class HashTagFollowCallback implements ClickListener {

    public final String source;
    public final String channel;
    public final String title;
    public final String section;
    public final HashTag tag;
    public final Context context;

    @Override
    public void onClick() {
        // Field mapping: source is the item id, channel the sid, title the action param and
        // section the refer; section is also handed to the follow page.
        Report.Builder builder = new Report.Builder();
        builder.itemId = source;
        builder.sid = channel;
        builder.sourceType = "4";
        builder.action = "title_hashtag";
        builder.actionParam = title;
        builder.refer = section;
        builder.followTopics = tag.getId();
        Analytics.reportOrQueue(builder.build());
        FollowLabelData labelData = new FollowLabelData();
        labelData.id = tag.getId();
        labelData.followType = tag.getType();
        labelData.bizType = tag.getBizType();
        NewsUtils.openFollowPage(context, labelData, section, "@");
    }

    public HashTagFollowCallback(String source, String channel, String title, String section, HashTag tag, Context context) {
        this.source = source;
        this.channel = channel;
        this.title = title;
        this.section = section;
        this.tag = tag;
        this.context = context;
    }
}

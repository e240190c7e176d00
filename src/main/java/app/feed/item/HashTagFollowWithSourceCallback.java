/*
 * Variant of the hashtag click callback that also takes a source name: it reports a title_hashtag
 * event, then opens the tag's follow page and passes the source name to it.
 */
package app.feed.item;

import android.content.Context;

import app.analytics.Analytics;
import app.push.notify.NewsUtils;
import app.rx.ClickListener;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.HashTag;

public final class HashTagFollowWithSourceCallback implements ClickListener {

    public final String source;
    public final String channel;
    public final String title;
    public final String section;
    public final String sourceName;
    public final HashTag tag;
    public final Context context;

    public HashTagFollowWithSourceCallback(String source, String channel, String title, String section, String sourceName, HashTag tag, Context context) {
        this.source = source;
        this.channel = channel;
        this.title = title;
        this.section = section;
        this.sourceName = sourceName;
        this.tag = tag;
        this.context = context;
    }

    @Override
    public void onClick() {
        // The mapping differs from the plain callback: channel fills channelId, title fills sid,
        // section becomes the action param and sourceName the refer, so the same arguments land in
        // different report fields.
        Report.Builder builder = new Report.Builder();
        builder.itemId = source;
        builder.channelId = channel;
        builder.sourceType = "4";
        builder.sid = title;
        builder.action = "title_hashtag";
        builder.actionParam = section;
        builder.refer = sourceName;
        builder.followTopics = tag.getId();
        Analytics.reportOrQueue(builder.build());

        // The follow label copies the tag's id, type and business type.
        FollowLabelData labelData = new FollowLabelData();
        labelData.id = tag.getId();
        labelData.followType = tag.getType();
        labelData.bizType = tag.getBizType();
        NewsUtils.openFollowPage(context, labelData, sourceName, "@");
    }
}

/*
 * Handles a click on a video feed item: it reports a click with action "10" and source type "1",
 * then opens the item. A short link the holder can open comes first; otherwise an item with a
 * special-coverage id opens its topic screen unless that screen is already the host, and all other
 * items open the related-video screen.
 */
package app.feed.item;

import android.text.TextUtils;
import android.view.View;

import app.analytics.Analytics;
import app.feed.FeedItem;

import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.holder.VideoFeedViewHolder;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.video.ui.RelatedVideoActivity;

public class VideoItemClickListener implements View.OnClickListener {

    public final VideoFeedViewHolder holder;
    public final ListVideo video;

    public VideoItemClickListener(VideoFeedViewHolder holder, ListVideo video) {
        this.holder = holder;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // Click logger
        Report.Builder builder = new Report.Builder();
        builder.channelId = holder.channelId;
        builder.itemId = video.id;
        builder.top = holder.data.shortLink;
        builder.sourceType = "1";
        builder.refer = holder.getRefer();
        builder.action = "10";
        builder.followTopics = holder.getSpecialCoverageId(holder.data);
        // The report is sent before any navigation, so the click is logged even when the
        // short-link path returns early.
        Analytics.reportOrQueue(builder.build());
        // Open video
        if (holder.openShortLink(holder.data)) {
            return;
        }
        FeedItem data = holder.data;
        // Inside SpecialTopicActivity the topic check fails, so a tap there opens related videos
        // instead of another topic screen.
        if (data != null && ((ListArticle) data).specialCoverageVO != null
                && !TextUtils.isEmpty(((ListArticle) data).specialCoverageVO.getId())
                && !(holder.activity instanceof SpecialTopicActivity)) {
            SpecialTopicActivity.start(holder.activity, holder.data.specialCoverageVO.getId(),
                    holder.data, holder.getRefer());
        } else {
            RelatedVideoActivity.launch(holder.activity, video, null);
        }
    }

}

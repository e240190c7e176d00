/*
 * Binds one audio ListArticle into a list row and handles taps on it. The row shows a title, a
 * cover image, a playing-state style, the publisher, the age of the post, the duration and a
 * listen count. initView looks up the child views once and routes three click targets to the
 * single onClick. bindContent then fills the views from the inherited data field, which must be
 * set first. A tap either opens the report screen or marks the item read, navigates and queues a
 * click report. createImpressionReportBuilder builds the matching impression report, which differs
 * from the click report mainly by action "01" instead of "10".
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.feed.ArticlePresenter;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.rx.ImageUtils;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class PodcastAudioViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleView;
    public ImageView picView;
    public View containerLayout;
    public ImageView earphoneIcon;
    public ImageView commentIcon;
    public TextView durationView;
    public TextView sourceView;
    public TextView publishTimeView;
    public TextView commentNumView;
    public ImageView notInterestView;
    public View commentPicView;

    public PodcastAudioViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(R.id.title);
        commentIcon = itemView.findViewById(R.id.comment_icon);
        picView = itemView.findViewById(R.id.pic);
        containerLayout = itemView.findViewById(R.id.listening_normal_container_layout);
        earphoneIcon = itemView.findViewById(R.id.listening_normal_earphone_view);
        durationView = itemView.findViewById(R.id.listening_duration_view);
        sourceView = itemView.findViewById(R.id.source);
        publishTimeView = itemView.findViewById(R.id.publish_time);
        commentNumView = itemView.findViewById(R.id.comment_num);
        notInterestView = itemView.findViewById(R.id.not_interest);
        commentPicView = itemView.findViewById(R.id.comment_pic);

        // The container, the not-interest icon and the whole row share one onClick, which tells
        // only the not-interest icon apart by id, so container and row taps take the same path.
        containerLayout.setOnClickListener(this);
        notInterestView.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindContent() {
        // With no data the method returns early, and a recycled row keeps whatever the previously
        // bound item left in its views.
        if (null == data) {
            return;
        }
        String title = getDisplayTitle(data);
        titleView.setText(AppUtils.buildSubtitleSpan(data, title));
        // The title colour follows isClicked, the same flag onClick sets, so a row opened earlier
        // keeps its read colour after every rebind.
        setTitleTextColor(titleView, data.isClicked);
        // Only the first image URL is used; a null or empty list shows ic_default directly, and
        // the loader also gets ic_default as both fallback drawables.
        if (data.imgUrls != null && data.imgUrls.size() > 0) {
            ImageUtils.loadIntoView(picView, data.imgUrls.get(0), null,
                    R.drawable.ic_default, R.drawable.ic_default);
        } else {
            picView.setImageResource(R.drawable.ic_default);
        }

        // Each branch sets both the icon and the background, so a recycled row never keeps the
        // other state: a playing item shows a white earphone on red, any other item a black
        // earphone on white.
        if (data.isAudioPlaying) {
            earphoneIcon.setImageResource(R.drawable.svg_listening_earphone_white);
            containerLayout.setBackgroundResource(R.drawable.shape_red_bg_15dp);
        } else {
            earphoneIcon.setImageResource(R.drawable.svg_listening_earphone_black);
            containerLayout.setBackgroundResource(R.drawable.shape_white_bg_15dp);
        }

        if (data.publisher != null) {
            sourceView.setText(data.publisher.name);
        } else {
            sourceView.setText("");
        }

        publishTimeView.setText(TimeUtils.formatTimeAgo(data.postTime, true, isAudioSource()));

        // Without audioVO the duration and count are cleared and the count picture is hidden. With
        // audioVO, the count is shown only when viewNum is positive, and commentIcon is changed
        // only in that case.
        if (null != data.audioVO) {
            durationView.setText(NewsUtils.formatDuration(data.audioVO.audioTime));
            if (data.audioVO.viewNum > 0) {
                commentIcon.setImageResource(R.drawable.svg_listen);
                commentNumView.setText(StringUtils.formatCount(data.audioVO.viewNum));
                commentPicView.setVisibility(View.VISIBLE);
            } else {
                commentNumView.setText("");
                commentPicView.setVisibility(View.GONE);
            }
        } else {
            durationView.setText("");
            commentNumView.setText("");
            commentPicView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (data == null) return;
        int id = v.getId();
        // The not-interest path opens the report screen and sends no click report.
        if (id == R.id.not_interest) {
            ReportActivity.start(activity, data, channelId, null, false);
        } else {
            // The flag and the tint are applied at once, so the row looks read before any rebind;
            // bindContent reapplies the colour from the same flag.
            data.isClicked = true;
            titleView.setTextColor(v.getResources().getColor(R.color.blue_grey));
            // When openShortLink returns true, no screen is opened here. Otherwise an item with a
            // non-empty special-coverage id opens the topic screen, unless the current activity
            // already is a SpecialTopicActivity; in that case, and for items without such an id,
            // the podcast detail screen opens.
            if (!openShortLink(data)) {
                if (data.specialCoverageVO != null && !TextUtils.isEmpty(data.specialCoverageVO.getId())) {
                    if (!(activity instanceof SpecialTopicActivity)) {
                        SpecialTopicActivity.start(activity, data.specialCoverageVO.getId(), data, getRefer());
                    } else {
                        PodcastDetailActivity.start(activity, data.id);
                    }
                } else {
                    PodcastDetailActivity.start(activity, data.id);
                }
            }
            // The click report is queued on every navigation path. It carries the short link in
            // top, and "offline" in progress only for offline items (null otherwise).
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.sid = data.sid;
            builder.itemId = data.id;
            builder.top = data.shortLink;
            builder.progress = data.isOffline ? "offline" : null;
            builder.sourceType = "6";
            builder.action = "10";
            builder.refer = getRefer();
            builder.followTopics = getSpecialCoverageId(data);
            Analytics.reportOrQueue(builder.build());
        }
    }

    /**
     * Payload updates change nothing in this row; only a full bindContent refreshes it.
     */
    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {

    }

    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle data) {
        Report.Builder builder = new Report.Builder();
        builder.title = data.title;
        builder.sid = data.sid;
        builder.channelId = channelId;
        builder.itemId = this.data.id;
        builder.progress = data.isOffline ? "offline" : null;
        builder.sourceType = "6";
        builder.action = "01";
        builder.refer = getRefer();
        builder.followTopics = getSpecialCoverageId(data);
        return builder;
    }
}

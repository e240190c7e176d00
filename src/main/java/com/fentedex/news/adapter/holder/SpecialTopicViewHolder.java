/*
 * Binds a feed row that represents a special-coverage topic carried inside a ListArticle.
 * bindContent tags the clickable views with the topic bean rather than the article, and onClick
 * reads that bean back. Tapping anything except the not-interest button first tries openShortLink.
 * It starts SpecialTopicActivity with the topic id only when that returns false and a topic is
 * present, then sends a play report. Both report builders are overridden to describe the topic,
 * with content type "8". They return null when the article has no topic, and onClick skips the
 * play report in that case.
 */
package com.fentedex.news.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Analytics;
import app.feed.ArticlePresenter;
import app.rx.ImageUtils;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.SpecialCoverageVOBean;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.transsnet.news.more.gh.R;

import java.util.List;

public class SpecialTopicViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleView;

    public ImageView picView;

    public TextView publishTimeView;
    public View commentPicView;
    public TextView commentNumView;

    public ImageView notInterestView;

    public SpecialTopicViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View view) {
        titleView = view.findViewById(R.id.title);
        picView = view.findViewById(R.id.pic);

        publishTimeView = view.findViewById(R.id.publish_time);
        commentPicView = view.findViewById(R.id.comment_pic);
        commentNumView = view.findViewById(R.id.comment_num);

        notInterestView = view.findViewById(R.id.not_interest);
        notInterestView.setOnClickListener(this);
        view.setOnClickListener(this);

    }

    @Override
    public void bindPayload(int position, @NonNull ArticlePresenter presenter, List<Object> payloads) {

    }

    @Override
    public void bindContent() {
        final ListArticle data = this.data;
        final SpecialCoverageVOBean specialCoverageVOBean = this.data.specialCoverageVO;

        // The tag may be null when the article has no topic. onClick checks for null before
        // starting the topic screen.
        itemView.setTag(specialCoverageVOBean);
        notInterestView.setTag(specialCoverageVOBean);
        // A default image and an empty title are set first, so a reused holder shows no stale
        // content when the topic is missing or has no thumbnails.
        picView.setImageResource(R.drawable.ic_default);
        titleView.setText(null);

        // The title colour comes from the article's isClicked flag, not from the topic.
        super.updateTitleColor(titleView, data.isClicked);

        if (specialCoverageVOBean != null) {
            titleView.setText(specialCoverageVOBean.getTitle());
            List<String> imgUrls = specialCoverageVOBean.getThumbnails();
            if (imgUrls != null && imgUrls.size() > 0) {
                picView.setVisibility(View.VISIBLE);
                ImageUtils.loadIntoView(picView, specialCoverageVOBean.getThumbnails().get(0), null,
                        R.drawable.ic_default, R.drawable.ic_default);
            }
        }

        // This passes false as the second argument, where the other row holders in this package
        // pass true.
        publishTimeView.setText(TimeUtils.formatTimeAgo(data.postTime, false, isAudioSource()));
        commentNumView.setText(StringUtils.formatCount(data.commentNum));

        if (data.commentNum == 0) {
            commentPicView.setVisibility(View.GONE);
            commentNumView.setVisibility(View.GONE);
        } else {
            commentPicView.setVisibility(View.VISIBLE);
            commentNumView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        SpecialCoverageVOBean specialCoverageVOBean = (SpecialCoverageVOBean) v.getTag();
        // This branch covers every click other than the not-interest button, including the row
        // itself.
        if (v.getId() != R.id.not_interest) {
            // openShortLink runs first; when it returns true, the topic screen is not started. The
            // play report below is sent in both cases, as long as a topic is present.
            if (!openShortLink(this.data) && specialCoverageVOBean != null) {
                SpecialTopicActivity.start((Context) activity, specialCoverageVOBean.getId(), (ListArticle) null, this.getRefer());
            }
            Report.Builder playBuilder = this.createPlayReportBuilder(this.data);
            if (playBuilder != null) {
                Analytics.reportOrQueue(playBuilder.build());
            }
        } else {
            // The not-interest path passes the article itself, not the topic bean taken from the
            // tag.
            ReportActivity.start(activity, this.data, this.channelId, null, false);
        }
    }

    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle data) {
        // The impression report uses action "01" and identifies the topic by its id and title. A
        // null return means no report is built.
        if (data.specialCoverageVO != null) {
            Report.Builder impressionReportBuilder = new Report.Builder();
            impressionReportBuilder.channel = channelId;
            impressionReportBuilder.sid = data.sid;
            impressionReportBuilder.offlineFlag = data.isOffline ? "offline" : null;
            impressionReportBuilder.itemId = data.specialCoverageVO.getId();
            impressionReportBuilder.title = data.specialCoverageVO.getTitle();
            impressionReportBuilder.contentType = "8";
            impressionReportBuilder.action = "01";
            impressionReportBuilder.refer = this.getRefer();
            return impressionReportBuilder;
        }
        return null;
    }

    @Override
    public Report.Builder createPlayReportBuilder(ListArticle data) {
        // The play report matches the impression report, but it also carries the article's
        // shortLink and uses action "10" instead of "01".
        if (data.specialCoverageVO != null) {
            Report.Builder playReportBuilder = new Report.Builder();
            playReportBuilder.channel = channelId;
            playReportBuilder.sid = data.sid;
            playReportBuilder.shortLink = data.shortLink;
            playReportBuilder.offlineFlag = data.isOffline ? "offline" : null;
            playReportBuilder.itemId = data.specialCoverageVO.getId();
            playReportBuilder.title = data.specialCoverageVO.getTitle();
            playReportBuilder.contentType = "8";
            playReportBuilder.action = "10";
            playReportBuilder.refer = this.getRefer();
            return playReportBuilder;
        }
        return null;
    }

}

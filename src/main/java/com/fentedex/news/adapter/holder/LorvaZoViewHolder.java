/*
 * Binds a `ListArticle` into a card with a title, cover image, live badge, source, publish time
 * and comment count, and handles taps on the card and its not-interest icon. `bindContent` stores
 * the article as the tag of both clickable views, and `onClick` reads it back from the tapped
 * view, so clicks do nothing until a bind has run. A card tap opens a short link, a special topic
 * or `LorvaZoActivity`, then sends a play report. The not-interest icon opens `ReportActivity`.
 * The impression and play report builders fill the same fields apart from the action code and
 * `contentExposesSupply`.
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
import app.base.BaseApplication;
import app.feed.ArticlePresenter;
import app.rx.ImageUtils;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.lorvazo.LorvaZoActivity;
import com.transsnet.news.more.gh.R;

import java.util.List;

import app.helper.AppUtils;

public class LorvaZoViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleText;
    public CircleImageView coverImage;
    public View liveContainer;
    public TextView liveStatusText;
    public TextView sourceText;
    public TextView publishTimeText;
    public View commentPicView;
    public TextView commentNumText;
    public ImageView notInterestImage;

    public LorvaZoViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        coverImage = itemView.findViewById(R.id.iv_pic);
        liveContainer = itemView.findViewById(R.id.live_container);
        liveStatusText = (TextView) itemView.findViewById(R.id.tv_live_status);
        sourceText = (TextView) itemView.findViewById(R.id.source);
        publishTimeText = (TextView) itemView.findViewById(R.id.publish_time);
        commentPicView = itemView.findViewById(R.id.comment_pic);
        commentNumText = (TextView) itemView.findViewById(R.id.comment_num);
        notInterestImage = itemView.findViewById(R.id.not_interest);
        // One listener serves both views; `onClick` tells them apart by view id.
        notInterestImage.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindContent() {
        if (data == null) {
            return;
        }

        // `onClick` reads the article from these tags rather than from the `data` field.
        itemView.setTag(data);
        notInterestImage.setTag(data);
        titleText.setText(AppUtils.buildSubtitleSpan(data, data.title));
        // `isClicked` is also set in `onClick`, so a tapped article keeps its visited color after
        // the holder is recycled and rebound.
        setTitleTextColor(titleText, this.data.isClicked);

        // 加载封面图
        if (data.imgUrls != null && data.imgUrls.size() > 0) {
            // Only the first URL is used; `ic_default` serves as both placeholder and error image.
            ImageUtils.loadIntoView(coverImage, data.imgUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
        } else {
            coverImage.setImageResource(R.drawable.ic_default);
        }

        // Visibility is reset on every bind because the default branch hides the badge and the
        // holder may be reused. For example, subStyle 12 shows the uppercased "live" string on
        // `shape_live_bg`; 13 shows "end" on `shape_live_end_bg`; 11 shows the day time of
        // `postTime`; any other value hides it.
        liveContainer.setVisibility(View.VISIBLE);
        switch (data.subStyle) {
            case 11:
                liveContainer.setBackgroundResource(R.drawable.shape_live_bg);
                liveStatusText.setText(TimeUtils.formatDayTime(data.postTime));
                break;
            case 12:
                liveContainer.setBackgroundResource(R.drawable.shape_live_bg);
                liveStatusText.setText(BaseApplication.instance.getString(R.string.live).toUpperCase());
                break;
            case 13:
                liveContainer.setBackgroundResource(R.drawable.shape_live_end_bg);
                liveStatusText.setText(BaseApplication.instance.getString(R.string.end).toUpperCase());
                break;
            default:
                liveContainer.setVisibility(View.GONE);
                break;
        }

        // 设置来源和发布时间
        if (data.publisher != null) {
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText(data.publisher.name);
        } else {
            sourceText.setVisibility(View.GONE);
        }

        // With subStyle 11 the badge already shows `postTime`, so outside `MainActivity` the
        // publish time is blanked; everywhere else it shows a relative time.
        if (data.subStyle == 11 && !(activity instanceof MainActivity)) {
            publishTimeText.setText("");
        } else {
            publishTimeText.setText(TimeUtils.formatTimeAgo(data.postTime, true, isAudioSource()));
        }

        // A zero count hides both the icon and the number; any other count is shown formatted.
        if (data.commentNum == 0) {
            commentPicView.setVisibility(View.GONE);
            commentNumText.setVisibility(View.GONE);
        } else {
            commentNumText.setText(StringUtils.formatCount(data.commentNum));
            commentPicView.setVisibility(View.VISIBLE);
            commentNumText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Payload updates change nothing on this card.
     */
    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payloads) {

    }

    @Override
    public void onClick(View v) {
        // A null tag means the view has not been bound yet.
        ListArticle data = (ListArticle) v.getTag();
        if (data == null) {
            return;
        }
        // Every view except the not-interest icon counts as a card tap.
        if (v.getId() != R.id.not_interest) {
            data.isClicked = true;
            // Recolors at once, without waiting for a rebind.
            titleText.setTextColor(v.getResources().getColor(R.color.blue_grey));

            // When `openShortLink` returns true, no activity is launched here.
            if (!openShortLink(data)) {
                // A non-empty special coverage id opens the special topic, except inside
                // `SpecialTopicActivity`, where the article itself is opened. An absent or empty
                // id falls through to `LorvaZoActivity`.
                boolean specialShow = false;
                if (data.specialCoverageVO != null) {
                    String id = data.specialCoverageVO.getId();
                    if (!TextUtils.isEmpty(id)) {
                        specialShow = true;

                        if (!(activity instanceof SpecialTopicActivity)) {
                            SpecialTopicActivity.start(activity, data.specialCoverageVO.getId(), data, getRefer());
                        } else {
                            LorvaZoActivity.launch(activity, data.id);
                        }
                    }
                }
                if (!specialShow) {
                    LorvaZoActivity.launch(activity, data.id);
                }
            }
            // The play report is sent on every card tap, including one handled by a short link.
            Report.Builder builder = createPlayReportBuilder(data);
            Analytics.reportOrQueue(builder.build());
        } else {
            ReportActivity.start(activity, data, channelId, null, false);
        }
    }

    @Override
    public Report.Builder createPlayReportBuilder(ListArticle data) {
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.sid = data.sid;
        builder.contentExposesSupply = data.shortLink;
        builder.progress = data.isOffline ? "offline" : null;
        builder.itemId = data.id;
        builder.title = data.title;
        builder.sourceType = "9";
        builder.action = "10";
        builder.refer = getRefer();
        builder.followTopics = getSpecialCoverageId(data);
        return builder;
    }

    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle article) {
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.itemId = article.id;
        builder.sid = article.sid;
        builder.progress = article.isOffline ? "offline" : null;
        builder.title = article.title;
        builder.sourceType = "9";
        builder.action = "01";
        builder.refer = getRefer();
        builder.followTopics = getSpecialCoverageId(article);

        return builder;
    }

}

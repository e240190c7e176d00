/*
 * Binds one ListArticle into a headline-list row and handles taps on it. bindContent first resets
 * the views that vary by type, because a recycled holder may still show the last article's state.
 * It then fills the title, picture and type-specific badges, the publisher, the time text, the
 * special-topic strip and the visited colours. onClick reads the article back from the tapped
 * view's tag, which bindContent sets on the row and on both audio pills. It then opens a short
 * link, a special-topic page, LorvaZoActivity or NewsDetailActivity, and reports a click.
 * createImpressionReportBuilder builds the matching impression report.
 */
package com.fentedex.news.adapter.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseApplication;
import app.analytics.Analytics;
import app.rx.ImageUtils;
import app.feed.ArticlePresenter;
import app.feed.PlayListManager;
import app.push.notify.NewsUtils;
import app.telephony.signal.TimeUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.SpecialCoverageVOBean;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fentedex.news.lorvazo.LorvaZoActivity;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * One row of the headline list. Type 20 takes its title and picture from specialCoverageVO. Type
 * 22 shows the live badge and opens LorvaZoActivity. Any other type is a regular article that
 * may show audio size and duration pills.
 */
public class HeadlineListViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public TextView titleText;
    public TextView sourceText;
    public TextView publishTimeText;
    public CircleImageView picView;
    public TextView durationText;
    /**
     * Two audio pills. The error pill shows when the audio has no size or no URL; the normal pill
     * shows the size in MB. At most one is visible after a bind.
     */
    public View listeningErrorContainer;
    public View listeningNormalContainer;
    public ImageView listeningErrorEarphone;
    public ImageView listeningNormalEarphone;
    public TextView sizeText;
    /**
     * normalContainer and specialTopicContainer are exclusive. The topic strip replaces the normal
     * container whenever specialCoverageVO has a non-empty id, whatever the type.
     */
    public ViewGroup normalContainer;
    public ViewGroup specialTopicContainer;

    public TextView specialTopicText;

    /**
     * Visible only for type 22 with subStyle 11, 12 or 13.
     */
    public View liveContainer;

    public TextView liveStatusText;

    public HeadlineListViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View view) {
        picView = view.findViewById(R.id.iv_pic);
        titleText = view.findViewById(R.id.title_text);
        sourceText = view.findViewById(R.id.source);
        publishTimeText = view.findViewById(R.id.publish_time);
        listeningErrorContainer = view.findViewById(R.id.listening_error_container_layout);
        listeningNormalContainer = view.findViewById(R.id.listening_normal_container_layout);
        listeningErrorEarphone = view.findViewById(R.id.listening_error_earphone_view);
        listeningNormalEarphone = view.findViewById(R.id.listening_normal_earphone_view);
        sizeText = view.findViewById(R.id.listening_size_view);
        durationText = view.findViewById(R.id.listening_duration_view);
        normalContainer = view.findViewById(R.id.rl);
        specialTopicContainer = view.findViewById(R.id.view_special_topic);
        specialTopicText = view.findViewById(R.id.tv_special_topic);
        liveContainer = itemView.findViewById(R.id.live_container);
        liveStatusText = itemView.findViewById(R.id.tv_live_status);

        // Only the audio pills get this listener here. The row itself is wired in bindContent,
        // which is also where every tag that onClick casts is set.
        listeningErrorContainer.setOnClickListener(this);
        listeningNormalContainer.setOnClickListener(this);
    }

    /**
     * Visited rows turn blue-grey and unvisited rows white. Title, source and time always share
     * one colour.
     */
    public final void setTextColors(boolean clicked) {
        int textColor;
        if (clicked) {
            textColor = BaseApplication.instance.getResources().getColor(R.color.blue_grey);
        } else {
            textColor = BaseApplication.instance.getResources().getColor(R.color.white);
        }
        titleText.setTextColor(textColor);
        sourceText.setTextColor(textColor);
        publishTimeText.setTextColor(textColor);
    }

    @Override
    public void bindContent() {
        ListArticle article = data;
        SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;

        // These resets come first. Without them, a row rebound from a live or audio article would
        // keep its badge, pills or two-line limit.
        titleText.setMaxLines(3);
        listeningErrorContainer.setVisibility(View.GONE);
        listeningNormalContainer.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        liveContainer.setVisibility(View.GONE);

        // The default picture is set before any load, so an article with no image URL shows the
        // placeholder instead of the previous row's picture.
        picView.setImageResource(R.drawable.ic_default);
        // set article info.
        if (20 == article.getType()) {
            // For type 20 the title and picture come only from specialCoverageVO. When it is null,
            // neither is set here.
            if (specialCoverageVO != null) {
                titleText.setText(specialCoverageVO.getTitle());
                if (specialCoverageVO.getThumbnails() != null && specialCoverageVO.getThumbnails().size() > 0) {
                    ImageUtils.loadIntoView(picView, specialCoverageVO.getThumbnails().get(0), null, R.drawable.ic_default, R.drawable.ic_default);
                }
            }
        } else if (22 == article.getType()) {
            titleText.setMaxLines(2);
            titleText.setText(article.title);
            List<String> imgUrls = article.imgUrls;
            if (imgUrls != null && imgUrls.size() > 0) {
                ImageUtils.loadIntoView(picView, article.imgUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
            }
            liveContainer.setVisibility(View.VISIBLE);
            // subStyle picks the badge. 11 shows the formatted post day and time, 12 the
            // upper-cased live string, and 13 the upper-cased end string on the end background.
            // Any other value hides the badge again.
            switch (article.subStyle) {
                case 11:
                    liveContainer.setBackgroundResource(R.drawable.shape_live_bg);
                    liveStatusText.setText(TimeUtils.formatDayTime(article.postTime));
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
        } else {
            titleText.setText(article.title);
            List<String> imgUrls = article.imgUrls;
            if (imgUrls != null && imgUrls.size() > 0) {
                ImageUtils.loadIntoView(picView, article.imgUrls.get(0), null, R.drawable.ic_default, R.drawable.ic_default);
            }
            // Pills show only when the article is marked audio and has an audioVO.
            if (!article.isAudio || article.audioVO == null) {
                listeningErrorContainer.setVisibility(View.GONE);
                listeningNormalContainer.setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
            } else {
                // Both pills carry the article so onClick can recover it from whichever pill was
                // tapped.
                listeningErrorContainer.setTag(article);
                listeningNormalContainer.setTag(article);
                AudioVO audioVO = article.audioVO;
                // A size of zero or less, or an empty URL, picks the error pill. For example,
                // audioSize 0 with a valid URL still shows the error pill.
                if (audioVO.audioSize <= 0 || TextUtils.isEmpty(audioVO.audioUrl)) {
                    listeningErrorContainer.setVisibility(View.VISIBLE);
                    // Playing shows a white earphone on red; idle shows a black earphone on white.
                    if (article.isAudioPlaying) {
                        listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                        listeningErrorContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                    } else {
                        listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                        listeningErrorContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                    }
                    listeningNormalContainer.setVisibility(View.GONE);
                } else {
                    listeningNormalContainer.setVisibility(View.VISIBLE);
                    float size = audioVO.audioSize;
                    String sizeMb = NewsUtils.formatSizeMb(size);
                    sizeText.setText(sizeMb);
                    // Same playing and idle scheme as the error pill, plus the size text colour so
                    // it stays readable on each background.
                    if (article.isAudioPlaying) {
                        listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                        listeningNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                        sizeText.setTextColor(Color.WHITE);
                    } else {
                        listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                        listeningNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                        sizeText.setTextColor(sizeText.getContext().getResources().getColor(R.color.charcoal_grey));
                    }
                    listeningErrorContainer.setVisibility(View.GONE);
                }
                // Duration is decided apart from the pill. An error pill with audioTime 90 still
                // shows the formatted duration.
                if (audioVO.audioTime > 0) {
                    durationText.setVisibility(View.VISIBLE);
                    durationText.setText(NewsUtils.formatDuration(audioVO.audioTime));
                } else {
                    durationText.setVisibility(View.GONE);
                }
            }
        }

        if (article.publisher != null) {
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText(article.publisher.name);
        } else {
            sourceText.setVisibility(View.GONE);
        }

        // A type 22 item with subStyle 11 already shows its post time in the live badge, so the
        // time-ago text is blanked.
        if (22 == article.getType() && article.subStyle == 11) {
            publishTimeText.setText("");
        } else {
            publishTimeText.setText(TimeUtils.formatTimeAgo(
                    article.postTime, true, isAudioSource()));
        }


        // The row's tag is what onClick casts back to ListArticle.
        itemView.setOnClickListener(this);
        itemView.setTag(article);


        // The strip text is the coverage tips after a hash: tips "Elections" becomes "#Elections".
        if (specialCoverageVO == null || TextUtils.isEmpty(specialCoverageVO.getId())) {
            normalContainer.setVisibility(View.VISIBLE);
            specialTopicContainer.setVisibility(View.GONE);
        } else {
            normalContainer.setVisibility(View.GONE);
            specialTopicContainer.setVisibility(View.VISIBLE);
            specialTopicText.setText(String.format("#%s", specialCoverageVO.getTips()));
        }

        // 是否已经点击过
        setTextColors(article.isClicked);

    }

    @Override
    public void bindPayload(int pos, ArticlePresenter articlePresenter, List list) {

    }

    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle listArticle) {
        // Type 20 reads id and title from specialCoverageVO with source type "8", and returns null
        // when that is null, so callers must handle null. Type 22 uses the article with "9". Every
        // other type uses "0" and adds actionParam "listen" for audio articles.
        int type = listArticle.getType();
        if (type == 20) {
            SpecialCoverageVOBean specialCoverageVO = listArticle.specialCoverageVO;
            Report.Builder builder = null;
            if (specialCoverageVO != null) {
                builder = new Report.Builder();
                builder.itemId = specialCoverageVO.getId();
                builder.sid = listArticle.sid;
                builder.title = specialCoverageVO.getTitle();
                builder.action = "01";
                builder.refer = getRefer();
                builder.channelId = channelId;
                builder.sourceType = "8";
                builder.followTopics = getSpecialCoverageId(listArticle);
            }
            return builder;
        } else if (listArticle.getType() == 22) {
            Report.Builder builder = new Report.Builder();
            builder.itemId = listArticle.id;
            builder.sid = listArticle.sid;
            builder.title = listArticle.title;
            builder.action = "01";
            builder.refer = getRefer();
            builder.channelId = channelId;
            builder.sourceType = "9";
            builder.followTopics = getSpecialCoverageId(listArticle);
            return builder;
        } else {
            Report.Builder builder = new Report.Builder();
            builder.itemId = listArticle.id;
            builder.sid = listArticle.sid;
            builder.title = listArticle.title;
            builder.action = "01";
            builder.refer = getRefer();
            builder.channelId = channelId;
            builder.actionParam = listArticle.isAudio ? "listen" : null;
            builder.sourceType = "0";
            builder.followTopics = getSpecialCoverageId(listArticle);
            return builder;
        }
    }

    @Override
    public void onClick(View v) {
        // The cast relies on bindContent having tagged every view that has this listener with its
        // ListArticle.
        Object tag = v.getTag();
        ListArticle article = (ListArticle) tag;
        int id = v.getId();
        // Tapping a pill starts playback only when the article is not already playing. It then
        // goes on to the same navigation and report as a row tap.
        if (id == R.id.listening_error_container_layout || id == R.id.listening_normal_container_layout) {
            if (!article.isAudioPlaying) {
                playAudioArticle(article);
            }
        }
        // The flag is set on the article object itself, so the visited colour survives rebinds
        // that read isClicked.
        article.isClicked = true;
        setTextColors(true);

        SpecialCoverageVOBean specialCoverageVO = article.specialCoverageVO;

        // When openShortLink returns true, none of the three openings below runs, but the click is
        // still reported.
        boolean shouldOpenShortLink = openShortLink(article);
        if (!shouldOpenShortLink) {
            // The special-topic page wins whenever the coverage has an id, unless the current
            // activity already is a SpecialTopicActivity. Type 20 passes no article id and other
            // types pass their own.
            if (specialCoverageVO != null && !TextUtils.isEmpty(specialCoverageVO.getId()) && !(activity instanceof SpecialTopicActivity)) {
                // 先播放，后打开专题页
                SpecialTopicActivity.open(activity, specialCoverageVO.getId(), 20 == article.getType() ? null : article.id, getRefer());
            } else if (22 == article.getType()) {
                LorvaZoActivity.launch(activity, article.id);
            } else {
                openNewsDetail(article);
            }
        }

        // These follow the impression rules. Type 20 with a coverage reports its id and "8", and
        // falls back to the article id and "0" when the coverage is null. Type 22 reports "9".
        String itemId = article.id;
        String sourceType = "0";

        if (20 == article.getType()) {
            if (specialCoverageVO != null) {
                itemId = specialCoverageVO.getId();
                sourceType = "8";
            }
        } else if (22 == article.getType()) {
            sourceType = "9";
        }


        // Unlike the impression, the click report has fixed refer "headline_list" and action "10",
        // and carries shortLink in top.
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.sid = article.sid;
        builder.top = article.shortLink;
        builder.itemId = itemId;
        builder.title = article.title;
        builder.sourceType = sourceType;
        builder.refer = "headline_list";
        builder.action = "10";
        builder.actionParam = article.isAudio ? "listen" : null;
        builder.followTopics = getSpecialCoverageId(article);
        Analytics.reportOrQueue(builder.build());

    }

    /**
     * Publishes the provider's audio article list as the current play list and marks the id
     * clicked in the provider. It then logs the click and opens NewsDetailActivity with the id,
     * channel, like count, the article itself and the play-list name.
     */
    public void openNewsDetail(ListArticle articleVO) {
        PlayListManager.getInstance().setPlayList(dataProvider.getPlayListName(),
                dataProvider.getAudioArticleList());
        dataProvider.setClicked(articleVO.id, true);

        BaseViewHolder.logEventClick(articleVO.id);
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("key_news_id", articleVO.id);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("key_like_number", articleVO.likeNum);
        intent.putExtra("article", articleVO);
        intent.putExtra("play_list_name", dataProvider.getPlayListName());
        activity.startActivity(intent);
        Analytics.logEvent("news_clicked", "channel", channelId);
    }
}

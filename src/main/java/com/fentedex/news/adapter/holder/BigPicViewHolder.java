/*
 * Binds a feed article into a big-cover card and routes taps on it. The card shows a publisher
 * label with an avatar or a generated initial, a follow button, the title with subtitle spans, the
 * source host, a cover image with a blurred placeholder, and an audio listening pill. bindPayload
 * does a full bind when there is no payload; otherwise it refreshes only the follow button or one
 * bottom action. Taps open the author page, start audio or open the article. Bottom-action taps go
 * to shouldIntercept, which opens either the reader-mode detail or the original comment page. On
 * the reader path it sets fromBigPictureComment, which createDetailIntent writes into the intent
 * and then clears.
 */
package com.fentedex.news.adapter.holder;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.AppConfig;
import app.analytics.Analytics;
import app.feed.ArticlePresenter;
import app.follow.FollowManager;
import app.helper.AppUtils;
import app.newsdetail.callback.FontSettings;
import app.plugin.config.ReaderPrefs;
import app.push.notify.NewsUtils;
import app.rx.ImageUtils;
import app.telephony.signal.TimeUtils;
import com.google.android.gms.common.util.CollectionUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.offline.FlowLayout;
import com.fentedex.common.widget.RatioLayout;
import com.fentedex.news.App;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.follow.homepage.ArticleAuthorActivity;
import com.fentedex.news.newsdetail.original.OriginalCommentPageActivity;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.Collections;
import java.util.List;

public class BigPicViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener,
        BottomActionView.ActionInterceptor {

    public View labelView;
    public HeaderImageView logoView;
    public LinearLayout authorContainer;
    public TextView nameView;
    public TextView timeView;
    public TextView timeBottomView;
    public FollowButton followButton;
    public TextView freeView;
    public AppCompatImageView followRecommendView;
    public FlowLayout titleTopicsContainer;

    public LinearLayout cardContainer;
    public RatioLayout newsCoverContainer;
    public ImageView newsCoverView;

    public LinearLayout listeningContainer;
    public AppCompatImageView earphoneView;
    public TextView listeningSizeView;
    public TextView listeningDurationView;
    public TextView newsTitleView;
    public AppCompatTextView hostView;
    public BottomActionView bottomActionView;
    /**
     * One-shot flag. shouldIntercept sets it just before opening the article in reader mode, and
     * createDetailIntent copies it into the "is_from_big_picture_comment" extra and then resets
     * it, so a later plain tap does not carry it.
     */
    public boolean fromBigPictureComment;

    public BigPicViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        labelView = itemView.findViewById(R.id.ll_label);
        logoView = itemView.findViewById(R.id.iv_logo);
        authorContainer = itemView.findViewById(R.id.view_group_author);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        // The top time view stays hidden in this layout; the post time goes into timeBottomView
        // during bindContent.
        timeView.setVisibility(View.GONE);
        timeBottomView = itemView.findViewById(R.id.tv_time_bottom);
        followButton = itemView.findViewById(R.id.fb_follow);
        freeView = itemView.findViewById(R.id.tv_free);
        followRecommendView = itemView.findViewById(R.id.iv_follow_recommend);
        titleTopicsContainer = itemView.findViewById(R.id.title_topics_container);

        cardContainer = itemView.findViewById(R.id.card_container);
        newsCoverContainer = itemView.findViewById(R.id.news_cover_view_container);
        newsCoverView = itemView.findViewById(R.id.news_cover_view);
        listeningContainer = itemView.findViewById(R.id.listening_normal_container_layout);
        earphoneView = itemView.findViewById(R.id.listening_normal_earphone_view);
        listeningSizeView = itemView.findViewById(R.id.listening_size_view);
        listeningDurationView = itemView.findViewById(R.id.listening_duration_view);
        newsTitleView = itemView.findViewById(R.id.news_title_view);
        hostView = itemView.findViewById(R.id.tv_host_big);
        bottomActionView = itemView.findViewById(R.id.action_buttons);

        logoView.setOnClickListener(this);
        authorContainer.setOnClickListener(this);
        // Registers this holder as the bottom bar's interceptor, so shouldIntercept runs for taps
        // on the bottom actions.
        bottomActionView.actionInterceptor = this;

        // A tap anywhere else on the card reaches the default branch of onClick, which opens the
        // article and dims the text.
        itemView.setOnClickListener(this);
        listeningContainer.setOnClickListener(this);
    }


    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payload) {
        super.bindPayload(position, presenter, payload);
        // An empty or null payload means a full rebind. Otherwise only the first element is read
        // and cast to String, so a non-String payload would throw ClassCastException.
        if (CollectionUtils.isEmpty(payload)) {
            bindContent();
        } else {
            String tag = (String) payload.get(0);
            switch (tag) {
                // The "follow" tag rebinds only the follow button; every other tag is handed to
                // the bottom action view as an action name.
                case "follow":
                    bindFollowButton(data);
                    break;
                default:
                    bottomActionView.refreshAction(tag, data);
                    break;
            }
        }
    }

    @Override
    public Intent createDetailIntent(ListArticle item) {
        Intent intent = super.createDetailIntent(item);
        intent.putExtra("is_from_big_picture_comment", fromBigPictureComment);
        fromBigPictureComment = false;
        return intent;
    }

    @Override
    public void bindContent() {
        ListArticle listArticle = data;
        // The bottom action view is bound before the publisher check, so it is refreshed even when
        // the article has no publisher.
        bottomActionView.bind(data, getRefer(), activity, channelId);
        // Without a publisher, the label, logo, name and time views are not updated in this bind.
        if (listArticle.publisher != null) {
            labelView.setVisibility(View.VISIBLE);
            // Avatar fallback chain. A logo URL is loaded with the default drawable as placeholder
            // and error image. With no logo but a name, a bitmap is drawn from the first character
            // (a name "Daily" gives "D"). With neither, the default drawable is used.
            if (TextUtils.isEmpty(listArticle.publisher.authorLogo)) {
                if (TextUtils.isEmpty(listArticle.publisher.name)) {
                    logoView.setImageResource(R.drawable.ic_default);
                } else {
                    logoView.setImageBitmap(ImageUtils.createAvatarBitmap(App.getContext(),
                            listArticle.publisher.name.substring(0, 1)));
                }
            } else {
                logoView.setPublisher(listArticle.publisher);
                ImageUtils.loadWithPlaceholder(App.getContext(), listArticle.publisher.authorLogo, logoView,
                        R.drawable.ic_default, R.drawable.ic_default);
            }
            if (!TextUtils.isEmpty(listArticle.publisher.name)) {
                nameView.setText(listArticle.publisher.name);
            } else {
                nameView.setText("");
            }
            // postTime is shown as relative time in the bottom time view.
            timeBottomView.setText(TimeUtils.formatTimeAgo(listArticle.postTime, false, true));
        }

        // bindFollowButton only shows and wires the button when the publisher can be followed and
        // has an author id; otherwise it leaves the button as it is.
        bindFollowButton(listArticle);


        String title = getDisplayTitle(listArticle);
        newsTitleView.setText(AppUtils.buildSubtitleSpan(listArticle, title));

        // The host comes from the article's origin URL, and the view is hidden when that host is
        // empty.
        String host = NewsUtils.getHost(listArticle.originUrl);
        hostView.setText(host);
        hostView.setVisibility(TextUtils.isEmpty(host) ? View.GONE : View.VISIBLE);


        // The cover uses the first image URL, with the first blurred URL as a thumbnail
        // placeholder, or an empty string when there is none. An empty image list shows the
        // default drawable.
        if (!CollectionUtils.isEmpty(listArticle.imgUrls)) {
            String placeHolder = "";
            if (listArticle.fuzzyImgUrls != null && 0 != listArticle.fuzzyImgUrls.size())
                placeHolder = listArticle.fuzzyImgUrls.get(0);
            ImageUtils.loadWebpWithThumbnail(newsCoverView.getContext(), listArticle.imgUrls.get(0), placeHolder,
                    newsCoverView, R.drawable.ic_default, R.drawable.ic_default);
        } else {
            newsCoverView.setImageResource(R.drawable.ic_default);
        }

        // Articles already tapped are drawn at 0.6 alpha; see setDimmed.
        setDimmed(listArticle.isClicked);

        // The pill appears only for audio articles that have audio details. If the size is 0 or
        // less, or the audio URL is empty, the size label is hidden; otherwise it shows the size
        // in MB. Playing uses a white earphone on a red background with white size text; not
        // playing uses a black earphone on a white background with charcoal text.
        if (listArticle.isAudio && listArticle.audioVO != null) {
            if (listArticle.audioVO.audioSize <= 0.0f ||
                    TextUtils.isEmpty(listArticle.audioVO.audioUrl)) {
                listeningContainer.setVisibility(View.VISIBLE);
                listeningSizeView.setVisibility(View.GONE);
                if (listArticle.isAudioPlaying) {
                    earphoneView.setImageResource(R.drawable.svg_listening_earphone_white);
                    listeningContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                } else {
                    earphoneView.setImageResource(R.drawable.svg_listening_earphone_black);
                    listeningContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                }
            } else {
                listeningContainer.setVisibility(View.VISIBLE);
                listeningSizeView.setVisibility(View.VISIBLE);
                listeningSizeView.setText(NewsUtils.formatSizeMb(listArticle.audioVO.audioSize));
                if (listArticle.isAudioPlaying) {
                    listeningSizeView.setTextColor(Color.WHITE);
                    earphoneView.setImageResource(R.drawable.svg_listening_earphone_white);
                    listeningContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                } else {
                    listeningSizeView.setTextColor(listeningSizeView.getContext().getResources()
                            .getColor(R.color.charcoal_grey));
                    earphoneView.setImageResource(R.drawable.svg_listening_earphone_black);
                    listeningContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                }
            }
            // Duration is made visible only when audioTime is positive; this method never hides
            // it, only hideFollowRecommend does.
            if (listArticle.audioVO.audioTime > 0) {
                listeningDurationView.setVisibility(View.VISIBLE);
                listeningDurationView.setText(NewsUtils.formatDuration(listArticle.audioVO.audioTime));
            }
        }
    }

    @Override
    public void hideFollowRecommend() {
        super.hideFollowRecommend();
        // After the base behaviour, this also hides the publisher label, the follow button and
        // every listening view.
        labelView.setVisibility(View.GONE);
        followButton.setVisibility(View.GONE);
        listeningContainer.setVisibility(View.GONE);
        listeningDurationView.setVisibility(View.GONE);
        listeningSizeView.setVisibility(View.GONE);
    }

    /**
     * Followed publisher: the button shows the followed state and a tap opens the author page. Not
     * followed: the follow listener toggles the follow, reports a "follow" event and updates the
     * recommendation. Both lambdas capture the listArticle passed in at bind time.
     */
    public final void bindFollowButton(ListArticle listArticle) {
        if (listArticle.publisher != null &&
                listArticle.publisher.canFollow &&
                !TextUtils.isEmpty(listArticle.publisher.authorId)) {
            followButton.setVisibility(View.VISIBLE);
            if (listArticle.publisher.isFollow) {
                followButton.setFollowed(true);
                followButton.setOnClickListener(v -> {
                    ArticleSource publisher = listArticle.publisher;
                    if (publisher != null) {
                        ArticleAuthorActivity.launch(activity,
                                publisher.authorId);
                    }
                });
            } else {
                followButton.setFollowed(false);
                followButton.setFollowListener(follow -> {
                    FollowLabelData followData = new FollowLabelData();
                    followData.id = listArticle.publisher.authorId;
                    followData.name = listArticle.publisher.name;
                    followData.displayName = listArticle.publisher.name;
                    followData.logo = listArticle.publisher.authorLogo;
                    followData.followType = listArticle.publisher.type;
                    // The null callback means this listener does not write the new follow state
                    // back into listArticle.publisher.
                    FollowManager.getInstance().toggleFollow(followData, null);
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = listArticle.id;
                    builder.channelId = channelId;
                    builder.sourceType = "0";
                    builder.sid = listArticle.sid;
                    builder.action = "follow";
                    // progress is "offline" for offline articles and null otherwise; refer is
                    // fixed to "channel_list" rather than getRefer().
                    builder.progress = listArticle.isOffline() ? "offline" : null;
                    builder.refer = "channel_list";
                    builder.actionParam = listArticle.publisher.authorId;
                    Report report = builder.build();
                    Analytics.reportOrQueue(report);
                    // Passes the inverse of the button's followed flag as read after the toggle
                    // call.
                    bindFollowRecommend(!follow.followed);
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The null check guards taps that arrive before any data is bound.
        ListArticle listArticle = data;
        if (listArticle == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_logo:
            // Logo and author area open the author page when an author id exists; otherwise they
            // fall back to opening the article and dimming it like a card tap.
            case R.id.view_group_author:
                if (listArticle.publisher != null
                        && !TextUtils.isEmpty(listArticle.publisher.authorId)) {
                    ArticleAuthorActivity.launch(activity, listArticle.publisher.authorId);
                } else {
                    openArticle(listArticle, false);
                    setDimmed(true);
                }
                break;
            case R.id.listening_normal_container_layout:
                // The pill starts playback only when the article is not already playing, then
                // always opens the article; this branch does not dim the card.
                if (!listArticle.isAudioPlaying) {
                    playAudioArticle(listArticle);
                }
                openArticle(listArticle, false);
                break;
            default:
                openArticle(listArticle, false);
                setDimmed(true);
                break;
        }
    }

    public final void setDimmed(boolean isDimmed) {
        // Dimming changes only the logo, name, bottom time and title: 0.6 alpha when true, 1.0
        // when false. The cover, host and bottom bar stay fully opaque.
        float alpha = isDimmed ? 0.6f : 1.0f;
        logoView.setAlpha(alpha);
        nameView.setAlpha(alpha);
        timeBottomView.setAlpha(alpha);
        newsTitleView.setAlpha(alpha);
    }

    @Override
    public boolean shouldIntercept() {
        ListArticle article = data;
        // With no bound data it returns true and opens nothing.
        if (article == null) {
            return true;
        }
        // Starts from the global reader preference, then applies overrides in order. Audio or a
        // fast-mode URL forces reader mode. A sensitive publisher name turns it off. Otherwise the
        // host of originUrl is checked against the same sensitive list. For an audio article from
        // a sensitive publisher the first branch wins, so it opens in reader mode.
        boolean readerMode = ReaderPrefs.readerMode;
        try {
            if (article.isAudio || FontSettings.isFastModeUrl(article.originUrl)) {
                readerMode = true;
            } else if (article.publisher != null && AppConfig.isSensitivePublisher(article.publisher.name)) {
                readerMode = false;
            } else if (article.originUrl != null) {
                Uri uri = Uri.parse(article.originUrl);
                if (uri != null) {
                    String host = uri.getHost();
                    if (AppConfig.isSensitivePublisher(host)) {
                        readerMode = false;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while checking keeps the value reached so far and continues to the
            // open step.
            e.printStackTrace();
        }
        if (readerMode) {
            fromBigPictureComment = true;
            openArticle(article, false);
        } else {
            // The third argument is true when the article has no comments (commentNum == 0).
            OriginalCommentPageActivity.start(activity, article, article.commentNum == 0);
        }
        // Every path with data returns false after opening a screen itself.
        return false;
    }


    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle listArticle) {
        // Impression event: action "01", actionParam "abstract", sourceType "0". labelList and
        // tagList each hold only the first image URL and the first blurred image URL, and stay
        // unset when those lists are empty.
        Report.Builder builder = new Report.Builder();
        builder.itemId = listArticle.id;
        builder.sourceType = "0";
        builder.sid = listArticle.sid;
        builder.progress = listArticle.isOffline ? "offline" : null;
        builder.title = listArticle.title;
        builder.action = "01";
        builder.refer = getRefer();
        builder.channelId = channelId;
        builder.actionParam = "abstract";
        builder.followTopics = getSpecialCoverageId(listArticle);
        if (listArticle.imgUrls != null && listArticle.imgUrls.size() > 0) {
            builder.labelList = Collections.singletonList(listArticle.imgUrls.get(0));
        }
        if (listArticle.fuzzyImgUrls != null && listArticle.fuzzyImgUrls.size() > 0) {
            builder.tagList = Collections.singletonList(listArticle.fuzzyImgUrls.get(0));
        }
        return builder;
    }
}

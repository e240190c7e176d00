/*
 * Binds a large podcast audio card: publisher row, follow button with an optional free label,
 * title, cover, listen badge, duration, play count and bottom action buttons. initView sends taps
 * on the logo, author group, row and listen badge to onClick, and follow taps to onFollow.
 * bindContent fills everything from the bound ListArticle, while bindPayload can refresh just the
 * follow button or one action. Follow state lives in article.publisher.isFollow. onFollow toggles
 * it through FollowManager, and the callbacks write the result back and redraw through
 * updateFollowStatus, which also decides the free label.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseApplication;
import app.analytics.Analytics;
import app.rx.ImageUtils;
import app.feed.ArticlePresenter;
import app.follow.FollowManager;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;
import app.push.notify.NewsUtils;

import com.google.android.gms.common.util.CollectionUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.App;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

import app.helper.AppUtils;

public class PodcastAudioBigViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener, FollowButton.FollowListener {

    public View labelLayout;
    public HeaderImageView logoImage;
    public TextView nameText;
    public TextView titleText;
    public ViewGroup authorGroup;
    public TextView timeText;
    public FollowButton followButton;
    public TextView freeLabel;
    public CircleImageView coverImage;
    public View listenLogoBg;
    public AppCompatImageView listenLogo;
    public TextView durationText;
    public TextView playNumText;
    public BottomActionView actionButtons;

    public PodcastAudioBigViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public void initView(@NonNull View itemView) {
        labelLayout = itemView.findViewById(R.id.ll_label);
        logoImage = itemView.findViewById(R.id.iv_logo);
        authorGroup = itemView.findViewById(R.id.view_group_author);
        titleText = itemView.findViewById(R.id.tv_title);
        nameText = itemView.findViewById(R.id.tv_name);
        timeText = itemView.findViewById(R.id.tv_time);
        followButton = itemView.findViewById(R.id.fb_follow);
        freeLabel = itemView.findViewById(R.id.tv_free);
        coverImage = itemView.findViewById(R.id.iv_preview);
        listenLogoBg = itemView.findViewById(R.id.listen_logo_bg);
        listenLogo = itemView.findViewById(R.id.listen_logo);
        durationText = itemView.findViewById(R.id.tv_duration);
        playNumText = itemView.findViewById(R.id.tv_play_num);
        actionButtons = itemView.findViewById(R.id.action_buttons);

        // Replaces the button's texts with the subscribe and subscribed strings for this card.
        followButton.followedText = BaseApplication.instance.getString(R.string.btn_subscribed);
        followButton.unfollowedText = BaseApplication.instance.getString(R.string.btn_subscribe);

        logoImage.setOnClickListener(this);
        authorGroup.setOnClickListener(this);
        this.itemView.setOnClickListener(this);
        listenLogoBg.setOnClickListener(this);
        followButton.setFollowListener(this);
    }

    @Override
    public void bindContent() {
        if (data == null) {
            return;
        }
        final ListArticle article = data;
        // The publisher row is hidden when there is no publisher, or when authorId, name, logo and
        // authorLogo are all empty. One non-empty field is enough to show it.
        if (article == null || (article.publisher == null
                || (TextUtils.isEmpty(article.publisher.authorId)
                && TextUtils.isEmpty(article.publisher.name)
                && TextUtils.isEmpty(article.publisher.logo)
                && TextUtils.isEmpty(article.publisher.authorLogo)))) {
            labelLayout.setVisibility(View.GONE);
        } else {
            labelLayout.setVisibility(View.VISIBLE);
            nameText.setText(article.publisher.name);
            // Only authorLogo is loaded into the image. Without it the default icon is shown, even
            // when logo is set.
            if (!TextUtils.isEmpty(article.publisher.authorLogo)) {
                logoImage.setPublisher(article.publisher);
                ImageUtils.loadIntoView(logoImage, article.publisher.authorLogo, null, R.drawable.ic_default, R.drawable.ic_default);
            } else {
                logoImage.setImageResource(R.drawable.ic_default);
            }
            timeText.setText(TimeUtils.formatTimeAgo(article.postTime, false, true));
        }

        // Runs even when the publisher row is hidden, because bindFollowButton makes its own
        // checks.
        bindFollowButton(article);

        if (article != null) {
            String title = article.title;
            // A null title becomes empty so buildSubtitleSpan always gets a string. Visibility
            // then depends on the built span, not the raw title.
            if (title == null) {
                title = "";
            }
            titleText.setText(AppUtils.buildSubtitleSpan(article, title));
            if (TextUtils.isEmpty(titleText.getText())) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
            }
            setTitleTextColor(titleText, article.isClicked);
        }

        actionButtons.bind(data, getRefer(), activity, channelId);
        // A new interceptor is set on each bind so it captures this bind's article.
        // shouldIntercept opens the detail screen at the comments and returns false.
        actionButtons.actionInterceptor = new BottomActionView.ActionInterceptor() {
            @Override
            public boolean shouldIntercept() {
                PodcastDetailActivity.startWithComment(activity, article.id);
                return false;
            }
        };
        // Only the first image URL becomes the cover. A null or empty list shows the default
        // drawable.
        if (!CollectionUtils.isEmpty(article.imgUrls)) {
            ImageUtils.loadWithPlaceholder(App.getContext(), article.imgUrls.get(0), coverImage, R.drawable.ic_default, R.drawable.ic_default);
        } else {
            coverImage.setImageResource(R.drawable.ic_default);
        }

        AudioVO audioVO = article.audioVO;
        if (audioVO != null) {
            // While the item is playing, the badge shows a white earphone on a red background;
            // otherwise a black earphone on white.
            if (article.isAudioPlaying) {
                listenLogo.setImageResource(R.drawable.svg_listening_earphone_white);
                listenLogoBg.setBackgroundResource(R.drawable.shape_red_bg_15dp);
            } else {
                listenLogo.setImageResource(R.drawable.svg_listening_earphone_black);
                listenLogoBg.setBackgroundResource(R.drawable.shape_white_bg_15dp);
            }

            durationText.setText(NewsUtils.formatDuration(audioVO.audioTime));
            playNumText.setText(StringUtils.formatCount(audioVO.viewNum));
            // INVISIBLE keeps the layout space. A count of 0 or below hides the number.
            if (audioVO.viewNum <= 0) {
                playNumText.setVisibility(View.INVISIBLE);
            } else {
                playNumText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the button only when the publisher allows following and has an authorId. Otherwise the
     * button and the free label are both hidden, since updateFollowStatus is not reached to decide
     * the label.
     */
    public final void bindFollowButton(ListArticle article) {
        if (article == null) {
            return;
        }

        if (article.publisher != null
                && article.publisher.canFollow
                && !TextUtils.isEmpty(article.publisher.authorId)) {
            followButton.setVisibility(View.VISIBLE);
            updateFollowStatus(article.publisher.isFollow);
        } else {
            followButton.setVisibility(View.GONE);
            freeLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        final ListArticle article = this.data;
        if (article == null) {
            return;
        }

        // Logo and author taps open the author page. Every other registered view, including the
        // listen badge, falls through to opening the item.
        if (v.getId() == R.id.iv_logo
                || v.getId() == R.id.view_group_author) {
            if (article.publisher != null) {
                PodcastAuthorActivity.start(activity, article.publisher.authorId);
            }
        } else {
            article.isClicked = true;
            titleText.setTextColor(v.getResources().getColor(R.color.blue_grey));

            // When openShortLink returns true, the tap is already handled. Otherwise an item in a
            // special coverage opens that topic, except inside SpecialTopicActivity, where the
            // detail screen opens directly.
            if (!openShortLink(data)) {
                if (data.specialCoverageVO != null
                        && !TextUtils.isEmpty(data.specialCoverageVO.getId())) {
                    if (activity instanceof SpecialTopicActivity) {
                        PodcastDetailActivity.start(activity, article.id);
                    } else {
                        SpecialTopicActivity.start(activity, data.specialCoverageVO.getId(), data, getRefer());
                    }
                } else {
                    PodcastDetailActivity.start(activity, article.id);
                }
            }

            // Sent for every item tap, whichever screen opened. progress is offline only for
            // offline items, and this click uses sourceType 6 with action 10.
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelId;
            builder.itemId = article.id;
            builder.sid = article.sid;
            builder.top = article.shortLink;
            builder.progress = article.isOffline ? "offline" : null;
            builder.sourceType = "6";
            builder.action = "10";
            builder.refer = getRefer();
            builder.followTopics = getSpecialCoverageId(article);
            Analytics.reportOrQueue(builder.build());
        }
    }

    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List<Object> payloads) {
        // A null or empty payload list means a full rebind. Otherwise only the first payload is
        // read, as a String. follow redraws just the follow button, and any other value goes to
        // actionButtons as the action to refresh.
        if (CollectionUtils.isEmpty(payloads)) {
            bindContent();
        } else {
            String action = (String) payloads.get(0);
            switch (action) {
                case "follow": {
                    bindFollowButton(data);
                    break;
                }
                default: {
                    this.actionButtons.refreshAction(action, data);
                    break;
                }
            }
        }
    }

    /**
     * Static form used by the FollowManager callbacks to redraw this holder.
     */
    public static void updateFollowState(PodcastAudioBigViewHolder holder, boolean isFollowed) {
        holder.updateFollowStatus(isFollowed);
    }

    @Override
    public void onFollow(FollowButton v) {
        final ListArticle article = this.data;

        if (article == null || article.publisher == null || TextUtils.isEmpty(article.publisher.authorId)) {
            return;
        }
        // Tapping while already following does not unfollow. It redraws the button as followed and
        // opens the author page.
        if (article.publisher.isFollow) {
            updateFollowStatus(true);
            PodcastAuthorActivity.start(activity, article.publisher.authorId);
            return;
        }

        FollowLabelData followLabelData = new FollowLabelData();
        followLabelData.id = article.publisher.authorId;
        // Always false here, since the followed case returned above.
        followLabelData.isFollowed = article.publisher.isFollow;
        followLabelData.name = article.publisher.name;
        followLabelData.displayName = article.publisher.name;
        followLabelData.logo = article.publisher.authorLogo;
        followLabelData.followType = "Audio";
        FollowManager.getInstance().toggleFollow(followLabelData, new FollowManager.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollowed) {
                article.publisher.isFollow = isFollowed;
                // The result is stored on the publisher first, so later binds and the free label
                // see the new state.
                updateFollowState(PodcastAudioBigViewHolder.this, isFollowed);

            }

            @Override
            public void onError(@Nullable Throwable e) {
                // On error the button is redrawn from the stored state, which this method has not
                // changed.
                updateFollowState(PodcastAudioBigViewHolder.this, article.publisher.isFollow);
            }
        });

        // Reported as soon as the toggle is requested, before the callback says whether it worked.
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.itemId = followLabelData.id;
        builder.sourceType = "6";
        builder.action = "subscribe";
        builder.refer = getRefer();
        Analytics.reportOrQueue(builder.build());
    }

    /**
     * The free label shows only when the publisher is not followed and its chargeType is 1. Being
     * followed or having no publisher hides it.
     */
    public final void updateFollowStatus(boolean isFollowed) {
        followButton.setFollowed(isFollowed);
        if (isFollowed) {
            freeLabel.setVisibility(View.GONE);
        } else if (data != null && data.publisher != null) {
            freeLabel.setVisibility(data.publisher.chargeType == 1 ? View.VISIBLE : View.GONE);
        } else {
            freeLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Impression report: title and sid come from the passed article, itemId from the bound data,
     * with sourceType 6 and action 01.
     */
    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle article) {
        Report.Builder builder = new Report.Builder();
        builder.title = article.title;
        builder.sid = article.sid;
        builder.progress = article.isOffline ? "offline" : null;
        builder.channelId = channelId;
        builder.itemId = data.id;
        builder.sourceType = "6";
        builder.action = "01";
        builder.refer = getRefer();
        builder.followTopics = getSpecialCoverageId(article);
        return builder;
    }
}

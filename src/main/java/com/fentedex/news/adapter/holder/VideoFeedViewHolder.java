/*
 * Shows a video article in a feed list: a publisher header with a follow button, the title, the
 * relative post time, a cover with a blurred thumbnail, the duration and a bottom action bar.
 * initView looks up the views once, and bindContent fills them from the first entry of data.videos
 * and hooks up clicks. Clicks on the whole item go to VideoItemClickListener, and clicks on the
 * author area go to this holder's onClick. bindPayload applies partial updates named by the first
 * payload string, and createImpressionReportBuilder builds the impression report from the same
 * first video.
 */
package com.fentedex.news.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.feed.ArticlePresenter;
import app.feed.item.BlurCoverListener;
import app.feed.item.VideoItemClickListener;
import app.follow.FollowManager;
import app.analytics.Analytics;
import app.rx.ImageUtils;
import app.telephony.signal.TimeUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.video.ui.VideoDetailActivity;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.transsnet.news.more.gh.R;

import java.util.Collections;
import java.util.List;

/**
 * video
 */
public class VideoFeedViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener {

    public View nameLabel;
    public HeaderImageView logoView;
    public LinearLayout authorGroup;
    public TextView nameText;
    public TextView timeText;
    public TextView bottomTimeText;
    public FollowButton followButton;
    public TextView titleText;

    public CardView card;
    public AppCompatImageView previewImage;
    public AppCompatImageView shadowImage;
    public AppCompatImageView previewPlay;
    public TextView previewDuration;
    public BottomActionView actionButtons;

    public VideoFeedViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        // The header views are looked up inside nameLabel, so the layout must nest them there. The
        // header's own time view is hidden, and the post time goes to bottomTimeText instead.
        nameLabel = itemView.findViewById(R.id.ll_name_label);
        logoView = nameLabel.findViewById(R.id.iv_logo);
        authorGroup = nameLabel.findViewById(R.id.view_group_author);
        nameText = nameLabel.findViewById(R.id.tv_name);
        timeText = nameLabel.findViewById(R.id.tv_time);
        timeText.setVisibility(View.GONE);
        bottomTimeText = itemView.findViewById(R.id.tv_time_bottom);
        followButton = nameLabel.findViewById(R.id.fb_follow);
        titleText = itemView.findViewById(R.id.title);

        card = itemView.findViewById(R.id.card);
        previewImage = itemView.findViewById(R.id.preview_img);
        shadowImage = itemView.findViewById(R.id.shadow);
        previewPlay = itemView.findViewById(R.id.preview_play);
        previewDuration = itemView.findViewById(R.id.preview_duration);
        actionButtons = this.itemView.findViewById(R.id.action_buttons);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter dataProvider, List<Object> payloads) {
        super.bindPayload(position, dataProvider, payloads);
        // Without a video there is nothing to update.
        if (data.videos == null || data.videos.isEmpty()) {
            return;
        }
        ListVideo video = data.videos.get(0);
        // Precondition: payloads is non-empty and its first element is a String naming the action;
        // otherwise get or the cast throws.
        String action = (String) payloads.get(0);
        // A like first copies the article's like state onto the video, then reaches the switch's
        // default branch like any action other than follow.
        if ("like".equals(action)) {
            video.like = data.like;
            video.likeNum = data.likeNum;
        }
        switch (action) {
            case "follow":
                bindFollowButton(video);
                break;
            default:
                // Every action except follow, including like, refreshes only that action in the
                // bottom bar.
                actionButtons.refreshAction(action, data);
                break;
        }
    }

    @Override
    public void bindContent() {
        // Precondition: at least one video. A null or empty list skips binding.
        if (data.videos == null || data.videos.isEmpty()) {
            return;
        }
        final ListVideo video = data.videos.get(0);
        // A null first video also skips binding, leaving the views as an earlier bind set them.
        if (video == null) {
            return;
        }
        if (data.publisher != null) {
            logoView.setPublisher(data.publisher);
            // The author logo is preferred; a null or empty authorLogo falls back to the
            // publisher's logo.
            String logoUrl = TextUtils.isEmpty(data.publisher.authorLogo) ? data.publisher.logo : data.publisher.authorLogo;
            ImageUtils.loadWithPlaceholder(logoView.getContext(), logoUrl, logoView, R.drawable.ic_default, R.drawable.ic_default);
            nameText.setText(data.publisher.name);
            nameLabel.setVisibility(View.VISIBLE);
        } else {
            nameLabel.setVisibility(View.GONE);
        }
        // A new VideoItemClickListener is set on every bind so that it holds the current video,
        // while the author group and logo are routed to onClick.
        itemView.setOnClickListener(new VideoItemClickListener(this, video));
        authorGroup.setOnClickListener(this);
        logoView.setOnClickListener(this);
        bottomTimeText.setText(TimeUtils.formatTimeAgo(video.postTime, false, true));
        titleText.setText(video.title);
        previewDuration.setText(video.duration);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_video_load)
                .error(R.drawable.bg_video_load)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Context context = previewImage.getContext();

        // The first blurred image URL, or an empty string, is loaded as a thumbnail request. The
        // options, with bg_video_load as placeholder and error image and all disk caching, apply
        // to the main cover request only.
        String featherImage = (video.fuzzyImgUrls == null || video.fuzzyImgUrls.size() == 0) ? "" : video.fuzzyImgUrls.get(0);
        // When isContextValid rejects the context, no request is made and previewImage keeps its
        // previous image.
        if (ImageUtils.isContextValid(context)) {
            Glide.with(context)
                    .load(video.coverUrls == null || video.coverUrls.isEmpty() ? "" : video.coverUrls.get(0))
                    .thumbnail(Glide.with(context).load(featherImage))
                    .apply(options)
                    .listener(new BlurCoverListener(this))
                    .into(previewImage);

        }

        // 关注按钮
        bindFollowButton(video);
        // Binds the bottom bar with the current refer and channel; the interceptor set below
        // replaces any earlier one on every bind.
        actionButtons.bind(data, getRefer(), activity, channelId);
        // Each call launches the detail screen for the video of this bind and then returns false.
        actionButtons.actionInterceptor = new BottomActionView.ActionInterceptor() {
            @Override
            public boolean shouldIntercept() {
                // 进入详情
                VideoDetailActivity.launchFromFragment(fragment, video, null);
                return false;
            }
        };
    }

    @Override
    public void onClick(View view) {
        // The open_author action is reported before checking whether an author page can be opened,
        // so it is sent even when nothing opens.
        if (view == authorGroup || view == logoView) {
            Analytics.reportNewsActionNoTime("", "1", "open_author", "channel_list");
            // The author comes from the first video's publisher, not from data.publisher; nothing
            // opens without a video or when its publisher is null.
            ListVideo video = data.videos == null || data.videos.isEmpty() ? null : data.videos.get(0);
            if (video != null && video.publisher != null) {
                VideoAuthorActivity.start(activity, video.publisher.authorId);
            }
        }
    }

    /**
     * Shows or hides the follow button from the video's publisher; it is called from bindContent
     * and for a follow payload. With a null publisher it returns without touching the button, so
     * the button keeps its previous state.
     */
    public final void bindFollowButton(ListVideo video) {
        if (video.publisher == null) {
            return;
        }
        if (video.publisher.canFollow) {
            followButton.setVisibility(View.VISIBLE);
            // An author who is already followed gets a plain click that opens the author page
            // rather than an unfollow.
            if (video.publisher.isFollow) {
                followButton.setFollowed(true);
                followButton.setOnClickListener(view -> {
                    if (video.publisher != null) {
                        VideoAuthorActivity.start(activity, video.publisher.authorId);
                    }
                });
            } else {
                followButton.setFollowed(false);
                // Tapping follow toggles the follow state through FollowManager, reports a follow
                // action, and then shows or hides the follow recommendation by the negation of
                // button.followed.
                followButton.setFollowListener(button -> {
                    // Inside this listener data is the new FollowLabelData, not the article field,
                    // so the report's itemId below is the author id.
                    FollowLabelData data = new FollowLabelData();
                    data.id = video.publisher.authorId;
                    // displayName and name both receive the publisher name.
                    data.displayName = data.name = video.publisher.name;
                    data.logo = video.publisher.authorLogo;
                    data.followType = video.publisher.type;
                    FollowManager.getInstance().toggleFollow(data, null);
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = data.id;
                    builder.channelId = channelId;
                    builder.sourceType = "1";
                    builder.action = "follow";
                    builder.refer = getRefer();
                    Analytics.reportOrQueue(builder.build());
                    bindFollowRecommend(!button.followed);
                });
            }
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the impression report from the first video: its id is the itemId (empty when there
     * are no videos), its first blurred image URL the tagList and its first cover URL the
     * labelList. progress is "offline" only for offline articles and null otherwise.
     */
    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle data) {
        ListVideo video = null;
        String videoId = "";
        if (data.videos != null && data.videos.size() > 0) {
            video = data.videos.get(0);
            videoId = video.id;
        }

        Report.Builder builder = new Report.Builder();
        builder.itemId = videoId;
        builder.sid = data.sid;
        builder.progress = data.isOffline ? "offline" : null;
        builder.title = data.title;
        builder.action = "01";
        builder.refer = getRefer();
        builder.channelId = channelId;
        builder.followTopics = getSpecialCoverageId(data);
        builder.sourceType = "1";

        if (video != null) {
            if (video.fuzzyImgUrls != null && video.fuzzyImgUrls.size() > 0) {
                builder.tagList = Collections.singletonList(video.fuzzyImgUrls.get(0));
            }
            if (video.coverUrls != null && video.coverUrls.size() > 0) {
                builder.labelList = Collections.singletonList(video.coverUrls.get(0));
            }
        }
        return builder;
    }

}

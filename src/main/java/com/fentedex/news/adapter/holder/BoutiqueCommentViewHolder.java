/*
 * Binds a boutique comment card and routes taps on it. The card shows the commenter's name and
 * avatar from topicVO, the relative post time, the article title, the comment text after a rounded
 * "boutique" tag label, and a preview image. bindPayload does a full bind on an empty payload;
 * otherwise it forwards the tag to the bottom action bar. Card taps open the article, and
 * comment-text taps open it with fromBigPictureComment set, which createDetailIntent writes into
 * the intent and then clears. Bottom-action taps are intercepted to open the article. The holder
 * also handles following podcast authors and builds play and impression reports with sourceType
 * "7".
 */
package com.fentedex.news.adapter.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base.BaseApplication;
import app.feed.ArticlePresenter;
import app.follow.FollowManager;
import app.helper.AppUtils;
import app.rx.ImageUtils;
import app.telephony.signal.TimeUtils;
import app.ui.custom.SizedRoundedTagSpan;
import com.google.android.gms.common.util.CollectionUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.App;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.transsnet.news.more.gh.R;

import java.util.List;

/**
 * For boutique comments
 */
public class BoutiqueCommentViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener,
        FollowButton.FollowListener {

    public HeaderImageView logoView;
    public LinearLayout authorContainer;
    public TextView nameView;
    public TextView timeView;
    public TextView timeBottomView;

    public TextView titleView;
    public LinearLayout cardContainer;
    public TextView newsTitleView;
    public CircleImageView previewImage;
    public BottomActionView actionButtons;
    public boolean fromBigPictureComment;

    public BoutiqueCommentViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment,
                                     @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        logoView = itemView.findViewById(R.id.iv_logo);
        authorContainer = itemView.findViewById(R.id.view_group_author);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        // The top time view stays hidden; the time goes into timeBottomView.
        timeView.setVisibility(View.GONE);
        timeBottomView = itemView.findViewById(R.id.tv_time_bottom);
        titleView = itemView.findViewById(R.id.tv_title);
        cardContainer = itemView.findViewById(R.id.card);
        newsTitleView = itemView.findViewById(R.id.newsTitle);
        previewImage = itemView.findViewById(R.id.iv_preview);
        actionButtons = itemView.findViewById(R.id.action_buttons);

        logoView.setOnClickListener(this);
        authorContainer.setOnClickListener(this);
        titleView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        // The card's id is R.id.card, so card taps hit the card branch of onClick. Taps on
        // itemView fall to the default branch, which marks the article clicked without opening it.
        cardContainer.setOnClickListener(this);
    }

    @Override
    public void bindPayload(int position, ArticlePresenter presenter, List<Object> payload) {
        super.bindPayload(position, presenter, payload);
        if (CollectionUtils.isEmpty(payload)) {
            bindContent();
        } else {
            // Only the first payload element is read and cast to String. The switch has only a
            // default case, so every tag goes to refreshAction.
            String tag = (String) payload.get(0);
            switch (tag) {
                default:
                    actionButtons.refreshAction(tag, data);
                    break;
            }
        }
    }

    @Override
    public Intent createDetailIntent(ListArticle item) {
        Intent intent = super.createDetailIntent(item);
        // createDetailIntent passes the flag once and then resets it, so only the tap that set it
        // carries it.
        intent.putExtra("is_from_big_picture_comment", fromBigPictureComment);
        fromBigPictureComment = false;
        return intent;
    }

    @Override
    public Report.Builder createPlayReportBuilder(ListArticle listArticle) {
        // Play event: action "10" and sourceType "7", with the article's short link sent in the
        // top field.
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.sid = listArticle.sid;
        builder.top = listArticle.shortLink;
        builder.progress = listArticle.isOffline ? "offline" : null;
        builder.itemId = listArticle.id;
        builder.sourceType = "7";
        builder.refer = getRefer();
        builder.action = "10";
        return builder;
    }

    @Override
    public void bindContent() {
        // Null data returns early, so the later listArticle null checks always pass.
        if (data == null)
            return;
        ListArticle listArticle = data;
        // Commenter name, avatar and time are set only when topicVO exists. The avatar image is
        // the commenter's logo, while setPublisher receives the article's publisher.
        if (listArticle != null && listArticle.topicVO != null) {
            nameView.setText(listArticle.topicVO.getCommentUserName());
            logoView.setPublisher(listArticle.publisher);
            ImageUtils.loadWithPlaceholder(logoView.getContext(), listArticle.topicVO.getCommentUserLogo(), logoView,
                    R.drawable.ic_default, R.drawable.ic_default);
            timeBottomView.setText(TimeUtils.formatTimeAgo(listArticle.postTime, false, true));
        }
        if (listArticle != null) {
            String title = listArticle.title == null ? "" : listArticle.title;
            newsTitleView.setText(title);
            TextView textView = titleView;
            // With no topicVO, the comment text is empty and only the tag label and a space are
            // shown.
            String topicComment = listArticle.topicVO == null ? "" : listArticle.topicVO.getComment();

            // Builds the tag span with a pale background, 4dp corners, 10sp text and 5dp by 4dp
            // padding. It covers the whole label string, and then a space and the comment are
            // appended.
            String text = BaseApplication.instance.getString(R.string.boutique);
            SpannableStringBuilder sp = new SpannableStringBuilder();
            int bgColor = Color.parseColor("#ffeff1");
            int corner = AppUtils.dpToPxForContext(App.getContext(), 4);
            int textColor = Color.parseColor("#ff3a4f");
            int textSize = AppUtils.spToPx(BaseApplication.instance, 10.0f);
            SizedRoundedTagSpan span = new SizedRoundedTagSpan(bgColor, corner, textColor, textSize);
            span.paddingX = AppUtils.dpToPxForContext(BaseApplication.instance, 5);
            span.paddingY = AppUtils.dpToPxForContext(BaseApplication.instance, 4);

            SpannableString tag = new SpannableString(text);
            tag.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.append(tag).append(" ").append(topicComment);
            textView.setText(sp);
            if (TextUtils.isEmpty(titleView.getText())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
            // The title colour reflects whether the article was already tapped.
            setTitleTextColor(titleView, listArticle.isClicked);

            // The preview shows the first image URL, or the default drawable when there are no
            // images.
            if (!CollectionUtils.isEmpty(listArticle.imgUrls)) {
                ImageUtils.loadWithPlaceholder(BaseApplication.instance, listArticle.imgUrls.get(0), previewImage,
                        R.drawable.ic_default,
                        R.drawable.ic_default);
            } else {
                previewImage.setImageResource(R.drawable.ic_default);
            }
        }
        actionButtons.bind(data, getRefer(), activity, channelId);
        // The interceptor is replaced on every bind and captures the current article. Any
        // bottom-action tap opens that article with true as the second argument and returns true.
        actionButtons.actionInterceptor = new BottomActionView.ActionInterceptor() {
            @Override
            public boolean shouldIntercept() {
                openArticle(listArticle, true);
                return true;
            }
        };
    }

    @Override
    public void onClick(View v) {
        ListArticle listArticle = data;
        if (listArticle == null) {
            return;
        }
        switch (v.getId()) {
            // Logo and author taps are matched but do nothing on this card.
            case R.id.iv_logo:
            case R.id.view_group_author:
                break;
            case R.id.listen_logo_bg:
            case R.id.card:
                openArticle(listArticle, false);
                break;
            case R.id.tv_title:
                // Comment-text taps set the flag first, so the detail intent built for this open
                // carries it.
                fromBigPictureComment = true;
                openArticle(listArticle, false);
                break;
            default:
                // Other taps, such as on the item itself, only mark the article clicked and grey
                // the comment text; they do not open the article.
                listArticle.isClicked = true;
                titleView.setTextColor(v.getResources().getColor(R.color.blue_grey));
                break;
        }
    }

    @Override
    public void onFollow(FollowButton followView) {
        ListArticle listArticle = data;
        if (listArticle != null) {
            if (listArticle.publisher != null &&
                    !TextUtils.isEmpty(listArticle.publisher.authorId)) {
                if (listArticle.publisher.isFollow) {
                    PodcastAuthorActivity.start(activity, listArticle.publisher.authorId);
                } else {
                    FollowLabelData followData = new FollowLabelData();
                    followData.id = listArticle.publisher.authorId;
                    followData.isFollowed = listArticle.publisher.isFollow;
                    followData.name = listArticle.publisher.name;
                    followData.displayName = listArticle.publisher.name;
                    followData.logo = listArticle.publisher.authorLogo;
                    followData.followType = "Audio";
                    FollowManager.getInstance().toggleFollow(followData, new FollowManager.FollowCallback() {
                        @Override
                        public void onFollowChanged(boolean isFollow) {
                            listArticle.publisher.isFollow = isFollow;
                        }

                        @Override
                        public void onError(@Nullable Throwable throwable) {

                        }
                    });

                    bindFollowRecommend(!followView.followed);
                }
            }
        }
    }

    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle listArticle) {
        // Impression event: action "01" and sourceType "7". The title, sid and followTopics come
        // from the argument, while itemId is read from the bound data.
        Report.Builder builder = new Report.Builder();
        builder.title = listArticle.title;
        builder.sid = listArticle.sid;
        builder.progress = listArticle.isOffline ? "offline" : null;
        builder.channelId = channelId;
        builder.itemId = data.id;
        builder.followTopics = getSpecialCoverageId(listArticle);
        builder.sourceType = "7";
        builder.action = "01";
        builder.refer = getRefer();
        return builder;
    }
}

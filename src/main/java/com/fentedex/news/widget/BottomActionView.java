/*
 * Provides a bar of like, repost, comment, share and not-interest controls for one feed item, an
 * ICircle. bind stores the item with its page type, activity and source label, then refreshes
 * every count; refreshAction updates a single control after the item changes. Taps route to the
 * repost screen, share dialog, report or delete screens, and each tap sends an analytics Report
 * built from the same stored fields. Likes go through the static toggleLike, which debounces,
 * calls the like manager and reports.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.ui.custom.BottomActionListener;
import app.push.notify.NewsUtils;
import app.circle.like.CircleLikeManager;
import app.base.BaseApplication;
import app.helper.AppUtils;
import app.analytics.Analytics;
import com.like.OnLikeListener;

import com.fentedex.common.report.Report;
import com.fentedex.news.circle.ICircle;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.fragment.DeleteUserPostFragment;
import com.fentedex.news.tribe.data.TribeInfo;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;

public class BottomActionView extends LinearLayout implements View.OnClickListener {

    public FrameLayout likeContainer;
    public TextView likeText;
    public LikeButton likeButton;

    public LinearLayout repostContainer;
    public AppCompatImageView repostIcon;
    public TextView repostText;

    public LinearLayout commentContainer;
    public AppCompatImageView commentIcon;
    public TextView commentText;

    public LinearLayout shareContainer;
    public AppCompatImageView shareIcon;
    public TextView shareText;

    public AppCompatImageView notInterestIcon;

    /**
     * The bound item. Every update and click handler returns early while this is null.
     */
    public ICircle data;
    public String pageType;
    public FragmentActivity activity;
    public String sourceLabel;
    public String actionParam;
    /**
     * Consulted only for comment taps. When set and it returns true, the comment report is
     * skipped.
     */
    public ActionInterceptor actionInterceptor;

    /**
     * Shared by like and unlike, so one 500 ms window covers both directions.
     */
    public long lastClickTime = 0;

    public BottomActionView(Context context) {
        super(context);
    }

    public BottomActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after this inflation. bind and refreshAction test getChildCount()
        // to avoid touching null views before then.
        inflate(getContext(), R.layout.layout_common_action_buttons, this);

        likeContainer = findViewById(R.id.like_container);
        likeText = findViewById(R.id.tv_like);
        likeButton = findViewById(R.id.btn_like);

        repostContainer = findViewById(R.id.repost_container);
        repostContainer.setOnClickListener(this);
        repostIcon = findViewById(R.id.iv_repost);
        repostText = findViewById(R.id.tv_repost);

        commentContainer = findViewById(R.id.comment_container);
        commentContainer.setOnClickListener(this);
        commentIcon = findViewById(R.id.iv_comment);
        commentText = findViewById(R.id.tv_comment);

        shareContainer = findViewById(R.id.share_container);
        shareContainer.setOnClickListener(this);
        shareIcon = findViewById(R.id.iv_share);
        shareText = findViewById(R.id.tv_share);

        notInterestIcon = findViewById(R.id.not_interest);
        notInterestIcon.setOnClickListener(this);

        repostText.setText(R.string.repost);

        // The like button is given separate drawables for the liked and unliked states, loaded
        // through the application context.
        likeButton.setLikeDrawable(AppCompatResources.getDrawable(BaseApplication.instance, R.drawable.ic_news_like_voted));
        likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(BaseApplication.instance, R.drawable.ic_news_like_bottom));
        // liked() likes and unLiked() unlikes; both pass through the 500 ms debounce in toggleLike.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                toggleLike(BottomActionView.this, true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                toggleLike(BottomActionView.this, false);
            }
        });
        likeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding to the button's own click makes a tap on the label toggle the button
                // and fire the same OnLikeListener.
                likeButton.onClick(likeButton);
            }
        });
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    /**
     * A null item clears data and returns early, but keeps the previous page type, activity and
     * source label. Otherwise the fields are stored even before inflation, so later updates and
     * clicks use them.
     */
    public void bind(final ICircle data, final String type, FragmentActivity activity, String sourceLabel) {
        if (data == null) {
            this.data = null;
            return;
        }
        pageType = type;
        this.data = data;
        this.activity = activity;
        this.sourceLabel = sourceLabel;

        if (getChildCount() == 0) {
            return;
        }

        updateLike();
        updateComment();
        updateShare();
        updateRepost();
    }

    /**
     * A null circleData keeps the current item. action must not be null, because a switch on a
     * null String throws NullPointerException. Unknown actions change nothing.
     */
    public void refreshAction(String action, ICircle circleData) {
        if (circleData != null) {
            this.data = circleData;
        }
        if (getChildCount() == 0) {
            return;
        }
        switch (action) {
            case "like":
                updateLike();
                break;
            case "share":
                updateShare();
                break;
            case "comment":
                updateComment();
                break;
            case "repost":
                updateRepost();
                break;
        }
    }

    public final void updateLike() {
        if (data == null) {
            return;
        }
        likeButton.setTag(data);
        // The button shows as liked only when getLike() is exactly "1". Any other value, including
        // null, shows it as unliked.
        likeButton.setLiked("1".equals(data.getLike()));
        // A zero or negative count shows the plain word instead of a number. updateRepost and
        // updateComment follow the same rule.
        if (data.getLikeNum() <= 0) {
            likeText.setText(R.string.like);
        } else {
            likeText.setText(NewsUtils.formatCount(data.getLikeNum()));
        }
    }

    public final void updateRepost() {
        if (data == null) {
            return;
        }
        // Repost is shown only for the media types accepted by isActionableMediaType; for all
        // others the container is removed from layout.
        if (isActionableMediaType(data.getMediaType())) {
            repostContainer.setVisibility(VISIBLE);
            repostContainer.setAlpha(1f);
            // A 7002 article without originContent stays visible but dimmed to 0.6, and onClick
            // ignores taps on it.
            if (data.getMediaType() == 7002 && data instanceof ListArticle && ((ListArticle) data).originContent == null) {
                repostContainer.setAlpha(0.6f);
            }
            if (data.getRepostNum() <= 0) {
                repostText.setText(R.string.repost);
            } else {
                repostText.setText(NewsUtils.formatCount(data.getRepostNum()));
            }
        } else {
            repostContainer.setVisibility(GONE);
        }
    }

    public final void updateComment() {
        if (data == null) {
            return;
        }
        if (data.getCommentNum() <= 0) {
            commentText.setText(R.string.comment);
        } else {
            commentText.setText(NewsUtils.formatCount(data.getCommentNum()));
        }
    }

    public final void updateShare() {
        if (data == null) {
            return;
        }
        if (data.getShareNum() <= 0) {
            // Unlike the other counts, a zero share count leaves the label empty.
            shareText.setText("");
        } else {
            shareText.setText(NewsUtils.formatCount(data.getShareNum()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repost_container:
                if (data != null && activity != null) {
                    // This is the same condition that dims the container in updateRepost, so a
                    // dimmed repost does nothing.
                    if (data.getMediaType() == 7002 && data instanceof ListArticle
                            && ((ListArticle) data).originContent == null) {
                        return;
                    }
                    String sourceType = data.getSourceType();
                    Report.Builder reportBuilder = new Report.Builder();
                    reportBuilder.itemId = data.getId();
                    reportBuilder.channelId = sourceLabel;
                    reportBuilder.sourceType = sourceType;
                    reportBuilder.sid = data.getSid();
                    reportBuilder.action = "repost";
                    reportBuilder.actionParam = actionParam;
                    reportBuilder.refer = pageType;
                    Report report = reportBuilder.build();
                    // The report is queued before navigation, so it is sent even if no router is
                    // found below.
                    Analytics.reportOrQueue(report);

                    // Non-article items are wrapped in a new ListArticle. For a video, showStyle
                    // "203" becomes 203, while a null or non-numeric value such as "abc" becomes
                    // 201.
                    ListArticle article = new ListArticle();
                    if (data instanceof ListVideo) {
                        ListVideo video = (ListVideo) data;
                        ArrayList<ListVideo> videos = new ArrayList<>();
                        videos.add(video);
                        article.videos = videos;
                        if (video.showStyle != null) {
                            // A showStyle that does not parse gives 201.
                            try {
                                article.showStyle = Integer.parseInt(video.showStyle);
                            } catch (NumberFormatException e) {
                                article.showStyle = 201;
                            }
                        } else {
                            article.showStyle = 201;
                        }
                        AppUtils.prepareArticle(article);
                    } else if (data instanceof VoteData) {
                        article.voteVO = (VoteData) data;
                        article.showStyle = 600;
                        AppUtils.prepareArticle(article);
                    } else if (data instanceof AudioVO) {
                        article.audioVO = (AudioVO) data;
                        article.showStyle = 401;
                        AppUtils.prepareArticle(article);
                    } else {
                        // Any other ICircle must be a ListArticle or this cast throws; it is not
                        // passed to AppUtils.prepareArticle.
                        article = (ListArticle) data;
                    }
                    UIRouter router = AppUtils.getService(UIBusService.class);
                    if (router != null) {
                        Intent extras = new Intent();
                        // The article travels to the repost screen as JSON under the extra
                        // "source", carried inside the Intent's extras bundle.
                        extras.putExtra("source", new Gson().toJson(article));
                        router.openUri(Uri.parse("morebuzz://post_repost"), extras.getExtras());
                    }
                }
                break;
            case R.id.share_container:
                if (data == null) {
                    return;
                }
                String sourceType = data.getSourceType();
                // The share dialog needs an activity, but the share report below is sent either
                // way.
                if (activity != null) {
                    NewsUtils.showCircleShareDialog(activity.getSupportFragmentManager(), data);
                }

                Report.Builder reportBuilder = new Report.Builder();
                reportBuilder.itemId = data.getId();
                reportBuilder.channelId = sourceLabel;
                reportBuilder.sourceType = sourceType;
                reportBuilder.sid = data.getSid();
                reportBuilder.action = "22";
                if (data.getMediaType() == 7) {
                    reportBuilder.actionParam = "abstract";
                }
                reportBuilder.refer = pageType;
                reportBuilder.actionParam = actionParam;
                Report report = reportBuilder.build();
                Analytics.reportOrQueue(report);
                break;
            case R.id.comment_container:
                if (data == null) {
                    return;
                }
                // When the interceptor takes the tap, no comment report is sent.
                if (actionInterceptor != null && actionInterceptor.shouldIntercept()) {
                    return;
                }
                Report.Builder commentReportBuilder = new Report.Builder();
                commentReportBuilder.itemId = data.getId();
                commentReportBuilder.channelId = sourceLabel;
                commentReportBuilder.sourceType = data.getSourceType();
                commentReportBuilder.sid = data.getSid();
                commentReportBuilder.action = "action_comment";
                if (data.getMediaType() == 7) {
                    commentReportBuilder.actionParam = "abstract";
                }
                commentReportBuilder.refer = pageType;
                commentReportBuilder.actionParam = actionParam;
                Report commentReport = commentReportBuilder.build();
                Analytics.reportOrQueue(commentReport);
                break;
            case R.id.not_interest:
                if (data == null) {
                    return;
                }
                int mediaType = data.getMediaType();
                // These five media types get author-aware handling, but only with an activity and
                // a ListArticle. Any other type goes straight to the report screen.
                if (mediaType == 7002
                        || mediaType == 7000
                        || mediaType == 16
                        || mediaType == 150
                        || mediaType == 15) {
                    if (activity != null) {
                        if (data instanceof ListArticle) {
                            //如果是部落页上报信息流
                            if ("tribe_page_hot".equals(pageType) || "tribe_page_latest".equals(pageType)) {
                                // The shared tribeInfo object is updated in place with the
                                // article's id and top flag before it is handed to the report
                                // screen.
                                ListArticle listArticle = (ListArticle) data;
                                TribeInfo tribeInfo = listArticle.tribeInfo;
                                if (tribeInfo != null) {
                                    tribeInfo.relatedArticleId = listArticle.id;
                                    tribeInfo.isRelatedArticleIsTop = listArticle.isTop;
                                }
                                ReportActivity.start(activity, data, sourceLabel, tribeInfo, false);
                            } else if (!DeleteUserPostFragment.showIfAuthor((ListArticle) data, activity.getSupportFragmentManager())) {
                                ReportActivity.start(activity, data, sourceLabel, null, false);
                            }
                        }
                    }
                } else {
                    ReportActivity.start(activity, data, sourceLabel, null, false);
                }
                // The "02" report is sent for every tap on a bound item, even when no screen
                // opened.
                String sourceTypeForReport = data.getSourceType();
                Report.Builder reportPostBuilder = new Report.Builder();
                reportPostBuilder.itemId = data.getId();
                reportPostBuilder.channelId = sourceLabel;
                reportPostBuilder.sourceType = sourceTypeForReport;
                reportPostBuilder.action = "02";
                if (data.getMediaType() == 7) {
                    reportPostBuilder.actionParam = "abstract";
                }
                reportPostBuilder.refer = pageType;
                reportPostBuilder.actionParam = actionParam;
                Report reportPost = reportPostBuilder.build();
                Analytics.reportOrQueue(reportPost);
                break;
        }
    }

    /**
     * Taps at 1000 ms and 1300 ms are 300 apart, so the second is ignored; a tap at 1600 ms is 600
     * after the first and goes through. Math.abs also blocks taps if the clock moves backwards by
     * less than 500 ms.
     */
    public static void toggleLike(BottomActionView bottomActionView, boolean isLike) {
        // Ignore repeated taps within 500 ms
        if (Math.abs(System.currentTimeMillis() - bottomActionView.lastClickTime) < 500) {
            return;
        }
        // The timestamp is saved before the null check, so a tap on an unbound view still starts
        // the window.
        bottomActionView.lastClickTime = System.currentTimeMillis();
        if (bottomActionView.data == null) {
            return;
        }
        final ICircle circleData = bottomActionView.data;
        String pageType = bottomActionView.pageType;
        String sourceLabel = bottomActionView.sourceLabel;

        // The like is keyed by topic id rather than item id, and the listener wraps this view.
        CircleLikeManager.getInstance().likeCircle(bottomActionView.data.getTopicId(), isLike, new BottomActionListener(bottomActionView));

        String sourceType = bottomActionView.data.getSourceType();
        Report.Builder reportBuilder = new Report.Builder();
        reportBuilder.itemId = circleData.getId();
        reportBuilder.channelId = sourceLabel;
        reportBuilder.sourceType = sourceType;
        reportBuilder.sid = circleData.getSid();
        // Offline items are marked with progress "offline"; otherwise progress is left null.
        reportBuilder.progress = circleData.isOffline() ? "offline" : null;
        reportBuilder.action = isLike ? "action_like" : "action_unlike";
        if (bottomActionView.data.getMediaType() == 7) {
            reportBuilder.actionParam = "abstract";
        }
        reportBuilder.refer = pageType;
        reportBuilder.actionParam = bottomActionView.actionParam;
        Report report = reportBuilder.build();
        Analytics.reportOrQueue(report);
    }

    /**
     * Lets a host claim comment taps; a true result stops the comment report.
     */
    public interface ActionInterceptor {
        boolean shouldIntercept();
    }

    /**
     * Fourteen media types allow repost: 7002, 7000, 6000, 10, 7, 0, 1, 2, 3, 16, 15, 150, 2000
     * and 6.
     */
    public static boolean isActionableMediaType(int mediaType) {
        return mediaType == 7002
                || mediaType == 7000
                || mediaType == 6000
                || mediaType == 10
                || mediaType == 7
                || mediaType == 0
                || mediaType == 1
                || mediaType == 2
                || mediaType == 3
                || mediaType == 16
                || mediaType == 15
                || mediaType == 150
                || mediaType == 2000
                || mediaType == 6;
    }
}

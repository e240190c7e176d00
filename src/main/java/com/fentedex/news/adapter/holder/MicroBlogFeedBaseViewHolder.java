/*
 * Binds one ListArticle into a micro-blog feed card. The card has a publisher header with avatar
 * and follow button, an optional pin or feature badge, a tribe link, a read count, a
 * hashtag-linked title, a location and a relative time, plus a bottom action bar. initView looks
 * the views up once and registers this holder as the click, follow and action-interceptor
 * listener. bindContent then refreshes these sections from the inherited `data` field, while
 * bindPayload refreshes only the follow button or a single action. Clicks open follow, location,
 * tribe or detail screens and send Report events; subclasses add their media and supply the report
 * type.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.account.AccountHelper;
import app.analytics.Analytics;
import app.feed.ArticlePresenter;
import app.follow.FollowManager;
import app.follow.recommend.FollowListPresenter;
import app.helper.AppUtils;
import app.push.notify.NewsUtils;
import app.rx.ImageUtils;
import app.rx.SharedPrefsHelper;
import app.telephony.signal.StringUtils;
import app.telephony.signal.TimeUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.Location;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.follow.homepage.LocationActivity;
import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.tribe.TribeHomePageActivity;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.widget.BottomActionView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.fentedex.news.widget.ReadMoreTextView;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract card base: subclasses call super.initView and super.bindContent before handling their
 * own views, and getReportType tags the reports, the hashtag links and the action bar.
 */
public abstract class MicroBlogFeedBaseViewHolder extends BaseViewHolder<ListArticle> implements View.OnClickListener, FollowButton.FollowListener, BottomActionView.ActionInterceptor {

    public HeaderImageView logoView;
    public TextView titleView;
    public TextView nameView;
    public TextView timeView;
    public FollowButton followButton;
    public View labelView;
    public TextView followTipView;
    /**
     * Inflated lazily by bindContent when the item has a tribe name; the stub's own id is looked
     * up again there as the clickable container.
     */
    public ViewStub tribeStub;
    /**
     * Stays null until the tribe stub has been made visible and tv_tribe_name can be found under
     * itemView.
     */
    @Nullable
    public TextView tribeNameView;
    public TextView bottomTimeView;

    public TextView locationView;

    public ViewGroup locationContainer;
    /**
     * One stub holds both the pin badge and the feature badge; each is looked up only after the
     * stub is made visible.
     */
    public ViewStub pinFeatureStub;
    /**
     * Kept across binds so a recycled holder can hide a badge shown for an earlier item.
     */
    @Nullable
    public View pinView;
    @Nullable
    public View featureView;
    /**
     * Made visible only when the item asks for a view count; readNumView is looked up after that.
     */
    public ViewStub readNumStub;
    public TextView readNumView;
    public BottomActionView actionButtons;
    public ViewGroup authorContainer;

    public MicroBlogFeedBaseViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View rootView) {
        logoView = rootView.findViewById(R.id.iv_logo);
        titleView = rootView.findViewById(R.id.tv_title);
        nameView = rootView.findViewById(R.id.tv_name);
        timeView = rootView.findViewById(R.id.tv_time);
        // The time row is shown through bottomTimeView instead, which bindContent fills.
        timeView.setVisibility(View.GONE);
        followButton = rootView.findViewById(R.id.fb_follow);
        followTipView = rootView.findViewById(R.id.tv_follow_tip);
        labelView = rootView.findViewById(R.id.ll_label);
        bottomTimeView = rootView.findViewById(R.id.tv_time_bottom);
        locationView = rootView.findViewById(R.id.location_info);
        locationContainer = rootView.findViewById(R.id.location_container);
        actionButtons = rootView.findViewById(R.id.action_buttons);
        authorContainer = rootView.findViewById(R.id.view_group_author);

        // Making a ViewStub visible inflates its layout, so views inside these three stubs can
        // only be found after bindContent shows them.
        tribeStub = rootView.findViewById(R.id.tribe_ll);
        readNumStub = rootView.findViewById(R.id.container_read_num);
        pinFeatureStub = rootView.findViewById(R.id.container_pin_feature);

        logoView.setOnClickListener(this);
        authorContainer.setOnClickListener(this);
        // A tap anywhere else on the card falls into the default branch of onClick and opens the
        // item.
        itemView.setOnClickListener(this);

        followButton.setFollowListener(this);
        // Lets the action bar call shouldIntercept, which opens the detail screen.
        actionButtons.actionInterceptor = this;
        locationContainer.setOnClickListener(this);
    }

    @Override
    public void bindPayload(int pos, ArticlePresenter dataProvider, List<Object> payloads) {
        super.bindPayload(pos, dataProvider, payloads);
        // Expects a non-empty payload list whose first entry is a String; "follow" refreshes only
        // the follow button, and any other value is handed to the action bar as the action to
        // refresh.
        String action = (String) payloads.get(0);
        switch (action) {
            case "follow":
                updateFollowState(data);
                break;
            default:
                actionButtons.refreshAction(action, data);
                break;
        }
    }

    @Override
    public Report.Builder createPlayReportBuilder(ListArticle article) {
        // Sent from onClick each time the card body is tapped, whichever screen is opened; action
        // "10" and sourceType "4" are the constants this holder uses for that event.
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.sid = article.sid;
        builder.top = article.shortLink;
        builder.progress = article.isOffline ? "offline" : null;
        builder.itemId = article.id;
        builder.sourceType = "4";
        builder.refer = getRefer();
        builder.action = "10";
        builder.intervalTime = 0L;
        builder.actionParam = getReportType();
        builder.followTopics = getSpecialCoverageId(article);
        return builder;
    }

    @Override
    public Report.Builder createImpressionReportBuilder(ListArticle article) {
        if (this.titleView instanceof ReadMoreTextView) {
            boolean isTruncated = ((ReadMoreTextView) this.titleView).truncated;
        }
        Report.Builder builder = new Report.Builder();
        builder.itemId = article.id;
        builder.sid = article.sid;
        builder.title = article.title;
        builder.action = "01";
        builder.refer = getRefer();
        builder.channelId = channelId;
        builder.progress = article.isOffline ? "offline" : null;
        builder.actionParam = getReportType();
        builder.sourceType = "4";
        builder.followTopics = getSpecialCoverageId(article);
        // Per photo, tagList gets fuzzyUrl and labelList gets webpUrl when there is exactly one
        // photo or thumbnail otherwise; for example three photos give three fuzzyUrls and three
        // thumbnails. A null or empty list leaves both fields unset.
        List<MicroBlog> microblogVOS = article.microblogVOS;
        if (microblogVOS != null && microblogVOS.size() > 0) {
            ArrayList<String> tagList = new ArrayList<>();
            ArrayList<String> labelList = new ArrayList<>();
            for (MicroBlog microBlog : article.microblogVOS) {
                tagList.add(microBlog.fuzzyUrl);
                int microBlogSize = article.microblogVOS.size();
                if (microBlogSize == 1) {
                    labelList.add(microBlog.webpUrl);
                } else {
                    labelList.add(microBlog.thumbnail);
                }
            }
            builder.tagList = tagList;
            builder.labelList = labelList;
        }
        return builder;
    }

    @Override
    public void bindContent() {
        ListArticle article = data;
        if (article != null) {
            // Badges are reset first because the holder is recycled; otherwise a card bound after
            // a pinned item would keep the pin.
            pinFeatureStub.setVisibility(View.GONE);
            if (pinView != null) {
                pinView.setVisibility(View.GONE);
            }
            if (featureView != null) {
                featureView.setVisibility(View.GONE);
            }
            // isTop is checked first, so an item that is both top and featured shows only the pin
            // badge.
            if (article.isTop) {
                pinFeatureStub.setVisibility(View.VISIBLE);
                pinView = itemView.findViewById(R.id.view_pin);
                pinView.setVisibility(View.VISIBLE);
            } else if (article.isFeatured) {
                pinFeatureStub.setVisibility(View.VISIBLE);
                featureView = itemView.findViewById(R.id.view_feature);
                featureView.setVisibility(View.VISIBLE);
            }
        }
        if (article != null) {
            ArticleSource publisher = article.publisher;
            // The header is hidden only when there is no publisher or all four of its fields are
            // empty; a publisher with just a name still shows the label with the default avatar.
            boolean empty = publisher == null ||
                    (TextUtils.isEmpty(publisher.authorId) && TextUtils.isEmpty(publisher.name) && TextUtils.isEmpty(publisher.logo) && TextUtils.isEmpty(publisher.authorLogo));
            if (!empty) {
                labelView.setVisibility(View.VISIBLE);

                nameView.setText(article.publisher.name);
                if (!TextUtils.isEmpty(article.publisher.authorLogo)) {
                    // ic_default is passed for both drawable arguments, so a missing or failed
                    // image still shows the default avatar.
                    logoView.setPublisher(article.publisher);
                    ImageUtils.loadIntoView(logoView, article.publisher.authorLogo, null, R.drawable.ic_default, R.drawable.ic_default);
                } else {
                    logoView.setImageResource(R.drawable.ic_default);
                }
            } else {
                labelView.setVisibility(View.GONE);
            }
        }

        // Runs before the null checks below because updateFollowState returns early on a null
        // article.
        updateFollowState(article);
        if (article != null) {
            TribeInfo info = article.tribeInfo;
            // On the tribe home page the tribe section is neither shown nor hidden and keeps
            // whatever visibility it already had.
            if (!(activity instanceof TribeHomePageActivity)) {
                if (info != null && !TextUtils.isEmpty(info.name)) {
                    tribeStub.setVisibility(View.VISIBLE);
                    tribeNameView = itemView.findViewById(R.id.tv_tribe_name);
                    View tribeNameContainer = itemView.findViewById(R.id.tribe_ll);
                    if (tribeNameView != null) {
                        tribeNameView.setText(info.name);
                    }

                    // Re-registered on each bind; onClick handles this id by opening the tribe
                    // home page.
                    tribeNameContainer.setOnClickListener(this);
                } else {
                    tribeStub.setVisibility(View.GONE);
                }
            }
        }

        if (article != null) {
            // A viewNum of 0 is still shown; only a negative count or showViewNum false hides the
            // row.
            if (article.showViewNum&&article.viewNum>=0) {
                readNumStub.setVisibility(View.VISIBLE);
                readNumView = itemView.findViewById(R.id.tv_read_num);
                if (readNumView != null) {
                    readNumView.setText(StringUtils.formatCount(article.viewNum));
                }
            } else {
                readNumStub.setVisibility(View.GONE);
            }
        }

        if (article != null) {
            if (article.isClicked) {
                // isClicked is set by the default branch of onClick, so rebinding a card that was
                // opened keeps its title gray.
                titleView.setTextColor(grayTextColor);
            } else {
                titleView.setTextColor(darkTextColor);
            }
            String text = article.title;
            // Null is turned into "" so that a missing title hides the title view instead of being
            // linkified.
            if (text == null)
                text = "";
            if (TextUtils.isEmpty(text)) {
                titleView.setVisibility(View.GONE);
            } else {
                // Hashtags in the title are linkified with this card's report type and ids first,
                // and the result is then passed with the article to buildSubtitleSpan.
                CharSequence subtitleSpan = AppUtils.buildSubtitleSpan(article, AppUtils.linkifyHashTagsWithTarget(activity, channelId, titleView, text, article.hashTag, getRefer(), getReportType(), data.id, data.sid));
                titleView.setText(subtitleSpan);
                titleView.setVisibility(View.VISIBLE);
            }
        }

        if (null != article) {
            Location location = article.getLocation();
            if (null == location) {
                locationContainer.setVisibility(View.GONE);
            } else {
                locationContainer.setVisibility(View.VISIBLE);
                locationView.setText(location.getName());
            }
            bottomTimeView.setText(TimeUtils.formatTimeAgo(article.postTime, false, true));
        }

        // Bound even when data is null; the report type given here matches the one used by this
        // holder's own reports.
        actionButtons.bind(data, getRefer(), activity, channelId);
        actionButtons.setActionParam(getReportType());
    }

    @Override
    public void hideFollowRecommend() {
        // After the base class hides its part, the tribe, read count, header label and follow
        // button are hidden too.
        super.hideFollowRecommend();
        tribeStub.setVisibility(View.GONE);
        readNumStub.setVisibility(View.GONE);
        labelView.setVisibility(View.GONE);
        followButton.setVisibility(View.GONE);
    }

    /**
     * Hides the follow button when there is no publisher, it cannot be followed, it has no
     * authorId, or a logged-in account's id equals that authorId. Otherwise the button shows
     * isFollow, and the tip appears only for an unfollowed publisher whose item has showFollowTip
     * set and only if the layout has a tip view.
     */
    public final void updateFollowState(ListArticle article) {
        if (article == null)
            return;
        if (article.publisher == null
                || !article.publisher.canFollow
                || TextUtils.isEmpty(article.publisher.authorId)
                || (AccountHelper.getInstance().getAccount() != null
                && AccountHelper.getInstance().accountInfo != null
                && TextUtils.equals(article.publisher.authorId
                , AccountHelper.getInstance().accountInfo.id)))
            followButton.setVisibility(View.GONE);
        else {
            followButton.setVisibility(View.VISIBLE);
            followButton.setFollowed(article.publisher.isFollow);
            if (!article.publisher.isFollow
                    && article.showFollowTip
                    && followTipView != null) {
                followTipView.setVisibility(View.VISIBLE);
                // Records in the news prefs that the follow tip has been displayed, each time it
                // is shown.
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("sp_key_for_you_micro_blog_follow_showed", true).apply();
            } else {
                hideFollowTip();
            }
        }
    }

    /**
     * Acts only while the tip is visible; clearing showFollowTip on the item keeps later rebinds
     * from showing it again.
     */
    public final void hideFollowTip() {
        if (followTipView != null && followTipView.getVisibility() == View.VISIBLE) {
            followTipView.setVisibility(View.GONE);
            data.showFollowTip = false;
        }
    }

    @Override
    public void onClick(View v) {
        ListArticle article = data;
        if (article == null)
            return;
        // Header, location and tribe taps have their own branches; every other registered view,
        // such as the card itself or a subclass's views, falls to the default branch.
        int id = v.getId();
        switch (id) {
            case R.id.view_group_author:
            case R.id.iv_logo:
                // Header taps do nothing when the list comes from a FollowListPresenter whose type
                // is 8.
                if (dataProvider instanceof FollowListPresenter
                        && (((FollowListPresenter) dataProvider).type == 8)) {
                    return;
                }

                if (article.publisher != null) {
                    // The header report carries the publisher's authorId in followTopics before
                    // the follow page is opened.
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = data.getId();
                    builder.channelId = channelId;
                    builder.sourceType = "4";
                    builder.sid = data.sid;
                    builder.action = "header";
                    builder.actionParam = getReportType();
                    builder.refer = getRefer();
                    builder.followTopics = article.publisher.authorId;
                    Analytics.reportOrQueue(builder.build());

                    FollowLabelData followLabelData = new FollowLabelData();
                    followLabelData.id = article.publisher.authorId;
                    followLabelData.followType = article.publisher.type;
                    NewsUtils.openFollowPage(activity, followLabelData, getRefer());
                }
                break;
            case R.id.location_container:
                if (data != null) {
                    // Already on a location page, so no second one is opened.
                    if (activity instanceof LocationActivity)
                        break;
                    Location location = data.getLocation();
                    if(null != location) {
                        LocationActivity.start(activity, location.getId());
                    }
                }
                break;
            case R.id.tribe_ll:
                // Opens the tribe home page and then sends two reports: open_tribe_page with the
                // tribe id as itemId and sourceType "11", and top_tribe with the article id as
                // itemId and the tribe id in followTopics.
                TribeInfo info = article.tribeInfo;
                if (info == null)
                    return;

                TribeHomePageActivity.launch(itemView.getContext(), info.id);

                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.itemId = info.id;
                builder.sid = article.sid;
                builder.sourceType = "11";
                builder.action = "open_tribe_page";
                builder.refer = getRefer();
                Analytics.reportOrQueue(builder.build());

                Report.Builder tribeHeadReportBuilder = new Report.Builder();
                tribeHeadReportBuilder.itemId = data.id;
                tribeHeadReportBuilder.channelId = channelId;
                tribeHeadReportBuilder.sid = article.sid;
                tribeHeadReportBuilder.sourceType = "4";
                tribeHeadReportBuilder.action = "top_tribe";
                tribeHeadReportBuilder.actionParam = getReportType();
                tribeHeadReportBuilder.refer = getRefer();
                tribeHeadReportBuilder.followTopics = info.id;
                Analytics.reportOrQueue(tribeHeadReportBuilder.build());
                break;
            default:
                // Marks the item read for later binds and recolors the title now. openShortLink is
                // tried first; if it returns false, an item with a special coverage id opens
                // SpecialTopicActivity, or the detail screen when that topic page is already
                // showing, and any other item opens the detail screen.
                article.isClicked = true;
                titleView.setTextColor(v.getResources().getColor(R.color.blue_grey));
                if (!openShortLink(article)) {
                    if (article.specialCoverageVO != null && !TextUtils.isEmpty(article.specialCoverageVO.getId())) {
                        if (!(activity instanceof SpecialTopicActivity)) {
                            SpecialTopicActivity.start(activity, article.specialCoverageVO.getId(), article, getRefer());
                        } else {
                            MicroBlogDetailActivity.startWithArticle(activity, channelId, article, false);
                        }
                    } else
                        MicroBlogDetailActivity.startWithArticle(activity, channelId, article, false);
                }
                Analytics.reportOrQueue(createPlayReportBuilder(article).build());
                break;
        }
    }

    @Override
    public boolean shouldIntercept() {
        // Opens the detail screen with its last flag true, where a normal card tap passes false,
        // then returns false to the action bar.
        if (data != null)
            MicroBlogDetailActivity.startWithArticle(activity, channelId, data, true);
        return false;
    }

    @Override
    public void onFollow(FollowButton button) {
        final ListArticle article = data;
        if (article == null) {
            return;
        }
        if (article.publisher == null || TextUtils.isEmpty(article.publisher.authorId)) {
            return;
        }

        hideFollowTip();
        if (article.publisher.isFollow) {
            followButton.setFollowed(true);
            if (article.publisher != null) {
                FollowLabelData followLabelData = new FollowLabelData();
                followLabelData.id = article.publisher.authorId;
                followLabelData.followType = article.publisher.type;
                NewsUtils.openFollowPage(activity, followLabelData, getRefer());
            }
        } else {
            FollowLabelData author = new FollowLabelData();
            author.id = article.publisher.authorId;
            author.isFollowed = article.publisher.isFollow;
            author.name = article.publisher.name;
            author.displayName = article.publisher.name;
            author.logo = article.publisher.authorLogo;
            author.followType = article.publisher.type;
            FollowManager.getInstance().toggleFollow(author, new FollowManager.FollowCallback() {
                @Override
                public void onFollowChanged(boolean isFollow) {
                    article.publisher.isFollow = isFollow;
                    followButton.setFollowed(isFollow);
                }

                @Override
                public void onError(@Nullable Throwable throwable) {
                    followButton.setFollowed(article.publisher.isFollow);
                }
            });
            Report.Builder builder = new Report.Builder();
            builder.itemId = article.id;
            builder.channelId = channelId;
            builder.sourceType = "4";
            builder.sid = article.sid;
            builder.action = "follow";
            builder.progress = article.isOffline() ? "offline" : null;
            builder.refer = getRefer();
            Analytics.reportOrQueue(builder.build());

            // Reads the button's followed flag right after toggleFollow returns and passes its
            // negation.
            bindFollowRecommend(!button.followed);
        }
    }

    @Override
    public void onCustomEvent(String tag) {
        Report.Builder builder = new Report.Builder();
        builder.itemId = data.id;
        builder.channelId = channelId;
        builder.sourceType = "4";
        builder.sid = data.sid;
        builder.action = "hashtag";
        builder.actionParam = getReportType();
        builder.refer = getRefer();
        builder.followTopics = tag;
        Analytics.reportOrQueue(builder.build());
    }

    /**
     * Returned value becomes actionParam in this holder's reports and is passed to the action bar
     * and the hashtag links.
     */
    public abstract String getReportType();
}

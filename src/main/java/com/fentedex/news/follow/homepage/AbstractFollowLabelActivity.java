/*
 * Drives a follow-label home page: a collapsing header that shows the label's name, description,
 * follower count, avatar, banner and follow button, above a tabbed pager of fragments supplied by
 * a subclass. onCreate binds the views, fills the pager from getFragments and getTabTitles, then
 * calls loadData. The presenter answers through the FollowView callbacks below, and several of
 * them read its labelData. An event-bus subscription keeps the follow button in step with follow
 * changes made elsewhere, and it is disposed in onDestroy. Tapping follow toggles the state
 * through the presenter and, on a new follow, fetches a recommendation list that opens as a dialog
 * under the button.
 */
package com.fentedex.news.follow.homepage;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.analytics.Analytics;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.ui.base.BaseHolder;
import app.follow.FollowManager;
import app.core.news.follow.homepage.FollowTipRunnable;
import app.core.news.follow.homepage.ReadMoreCallback;
import app.core.news.follow.homepage.RefreshListener;
import app.follow.recommend.FollowRecommendObserver;
import app.event.FeedState;
import app.football.view.FollowView;
import app.telephony.signal.StringUtils;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.follow.FollowRecommendDialog;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.contract.LeagueContract$Model;
import com.fentedex.news.football.model.LeagueModel;
import com.fentedex.news.football.presenter.LeaguePresenter;
import com.fentedex.news.football.widget.LeagueCollapsibleToolbar;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.fentedex.news.widget.ReadMoreTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import app.helper.AppUtils;

/**
 * Subclasses choose what to load, which tabs to show, the share text and the follow-button style.
 * The base class owns the header views and the popup state.
 */
public abstract class AbstractFollowLabelActivity extends BaseActivity<LeaguePresenter, LeagueModel>
        implements FollowView, View.OnClickListener, FollowButton.FollowListener, RefreshListener {

    public AppCompatImageView backgroundImage;
    public RtlViewPager contentPager;
    public LeagueCollapsibleToolbar collapsibleToolbar;
    public View statusBarHolder;
    public TextView nameText;
    public TextView numText;
    public TextView linkText;
    public TextView followersText;
    public ReadMoreTextView detailText;
    public TabLayout tabLayout;
    public AppBarLayout appBarLayout;
    public FollowButton followButton;
    /**
     * Filled once in onCreate from the subclass and handed to LeagueAdapter, so their order sets
     * the page and tab order.
     */
    public List<Fragment> fragments = new ArrayList<>(8);
    public ArrayList<String> tabTitles = new ArrayList<>(8);
    public String followId;
    public ImageView marketImage;
    public ImageView topicImage;
    public View darkMask;
    public Disposable busSubscription;

    /**
     * Holds the app-bar height measured just before the last header extension in showLabelTitle or
     * hideLabelById.
     */
    public int headerHeight = 0;

    public View statusBar;

    public HeaderImageView logoImage;

    public AppCompatImageView backIcon;

    public AppCompatImageView shareIcon;

    public AppCompatImageView recommendIcon;

    /**
     * Holds the most recent recommendation dialog. Its listData is reused when the collapsed
     * recommend icon is tapped.
     */
    public FollowRecommendDialog followRecommendDialog;

    public PopupWindow tipPopup;

    public PopupWindow postTipPopup;

    /**
     * Swaps the arrow icon to match the dialog state. A listener is set only in the closed state,
     * and it reopens a dialog from the previous dialog's data. The open state keeps whatever
     * listener was set before.
     */
    public final void setRecommendIcon(boolean isOpened) {
        if (isOpened) {
            recommendIcon.setImageResource(R.drawable.ic_follow_up);
        } else {
            recommendIcon.setImageResource(R.drawable.ic_follow_down);
            recommendIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followRecommendDialog != null) {
                        addRecommendList(followRecommendDialog.listData);
                    }
                }
            });
        }
        recommendIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Called at the end of onCreate and again from refresh().
     */
    public abstract void loadData();

    /**
     * Called during super.onCreate, so any subclass field this reads must be assigned before
     * super.onCreate runs.
     */
    public abstract List<Fragment> getFragments();

    /**
     * An empty list hides the tab strip.
     */
    public abstract List<String> getTabTitles();

    /**
     * This value and isDarkStyle are passed to FollowButton.updateState on every follow-state
     * change.
     */
    public abstract boolean canFollowFromTop();

    public abstract boolean isDarkStyle();

    /**
     * Built when the share icon is tapped and passed to the share dialog.
     */
    public abstract String getShareText();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the layout is inflated after the locale update.
        LocaleManager.getInstance().updateLocale(this, CountryManager.getLanguageCode());

        setContentView(R.layout.activity_league_follow);

        // May be null when the intent has no such extra. onFollow later uses it as the key for
        // recommendations.
        followId = getIntent().getStringExtra("followId");

        CoordinatorLayout contentLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        collapsibleToolbar = (LeagueCollapsibleToolbar) findViewById(R.id.container);
        statusBarHolder = findViewById(R.id.statusbar_holder);
        nameText = (TextView) findViewById(R.id.tv_name);
        detailText = (ReadMoreTextView) findViewById(R.id.tv_detail);
        backgroundImage = (AppCompatImageView) findViewById(R.id.iv_bg);
        darkMask = findViewById(R.id.iv_mask_dark);
        topicImage = (ImageView) findViewById(R.id.iv_topic);
        marketImage = (ImageView) findViewById(R.id.iv_market);
        numText = (TextView) findViewById(R.id.tv_num);
        linkText = (TextView) findViewById(R.id.tv_link);
        followersText = (TextView) findViewById(R.id.tv_followers);
        followButton = (FollowButton) findViewById(R.id.fb_follow);
        recommendIcon = (AppCompatImageView) findViewById(R.id.iv_recommend);
        logoImage = (HeaderImageView) findViewById(R.id.iv_logo);
        statusBar = findViewById(R.id.statusbar);
        backIcon = (AppCompatImageView) findViewById(R.id.iv_back);
        shareIcon = (AppCompatImageView) findViewById(R.id.iv_share);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        contentPager = (RtlViewPager) findViewById(R.id.vp_content);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // Posted so it runs after the first layout pass. It adds the status-bar height to the
        // toolbar's own minimum height, so the collapsed toolbar extends below the translucent
        // status bar.
        collapsibleToolbar.post(() -> collapsibleToolbar.setMinimumHeight(collapsibleToolbar.getMinimumHeight() + NewsUtils.getStatusBarHeight(this)));

        NewsUtils.applyStatusBarHeight(this, statusBar);
        NewsUtils.applyTranslucentStatusBar(this, 0, statusBarHolder);

        // The subclass lists are copied into the fields that the adapter holds.
        fragments.addAll(getFragments());
        tabTitles.addAll(getTabTitles());

        LeagueAdapter leagueAdapter = new LeagueAdapter(getSupportFragmentManager(), fragments, tabTitles);
        contentPager.setAdapter(leagueAdapter);
        // A limit of 9 keeps up to nine pages on each side alive, so switching tabs does not
        // recreate fragments.
        contentPager.setOffscreenPageLimit(9);

        // For example, ArticleAuthorActivity returns no titles, so its single page shows without a
        // tab strip.
        if (tabTitles.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
        }

        tabLayout.setupWithViewPager(contentPager);

        // Subclass hook, called once the adapter and the tabs are bound.
        onViewPagerReady(contentPager);

        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        detailText = (ReadMoreTextView) findViewById(R.id.tv_detail);
        // The read-more callback gets the app bar's layout params so it can work on the header
        // layout when the description expands.
        detailText.setCallBack(new ReadMoreCallback(this, layoutParams));
        loadData();
        logoImage.updateCornerRadius(false, 9);

        // Delivered on the main thread. The event applies only when its label id equals the loaded
        // label's id, and events that arrive before labelData exists are dropped.
        busSubscription = RxBus.Holder.INSTANCE.toObservable(FeedState.class)
                .compose(RxSchedulers.<FeedState>flowableToMainTransformer())
                .subscribe(event -> {
                    FollowLabelData data = mPresenter.labelData;
                    if (data != null) {
                        String id = data.id;
                        if (TextUtils.equals(event.followLabelData.id, id)) {
                            data.setFollowed(event.followLabelData.isFollowed);
                            setFollowEnabled(data.isFollowed);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so events stop reaching this activity after it is destroyed.
        RxBus.disposeIfActive(busSubscription);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each tip is dismissed and dropped on pause. A new tip popup is created only when a later
        // call builds one.
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
            tipPopup = null;
        }

        if (postTipPopup != null && postTipPopup.isShowing()) {
            postTipPopup.dismiss();
            postTipPopup = null;
        }
    }

    public void onViewPagerReady(RtlViewPager viewPager) {
    }

    /**
     * A ViewStub removes itself when inflated, so only the first call finds it. Later calls get
     * null and do nothing, which keeps the floating post button and its listener from being added
     * twice.
     */
    public void showPostTip() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.float_btn_post_viewstub);
        if (viewStub != null) {
            View view = viewStub.inflate();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowLabelData data = mPresenter.labelData;
                    // The post dialog opens only when the label has an id and a name. The tip is
                    // dismissed on every tap, whether or not the dialog opened.
                    if (data != null && data.id != null && data.name != null) {
                        Report.Builder reporter = new Report.Builder();
                        reporter.action = "button_click";
                        reporter.refer = "tab_post_topic";
                        Analytics.reportOrQueue(reporter.build());
                        UIRouter uiRouter = AppUtils.getService(UIBusService.class);
                        if (null != uiRouter) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ID", data.id);
                            bundle.putString("NAME", data.name);
                            bundle.putString("FOLLOW_TYPE", data.followType);
                            bundle.putString("BIZ_TYPE", data.bizType);
                            uiRouter.openUri(Uri.parse("morebuzz://post_bottom_dialog"), bundle);
                        }
                    }
                    if (postTipPopup != null) {
                        postTipPopup.dismiss();
                        postTipPopup = null;
                    }
                }
            });
            // The "fist_post" flag is cleared before the popup is shown, so the tip appears at
            // most once per install even if it is never seen.
            boolean isFirst = SharedPrefsHelper.getNewsPrefs().getBoolean("fist_post", true);
            if (isFirst && (postTipPopup == null || !postTipPopup.isShowing())) {
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("fist_post", false).apply();
                LayoutInflater mInflater = LayoutInflater.from(this);
                View tipLayout = mInflater.inflate(R.layout.pop_post_tip, null);
                // The tip is 180dp wide. Its measured height is used below to lift it above the
                // button.
                int tipWidth = NewsUtils.intDpToPx(this, 180);
                postTipPopup = new PopupWindow(tipLayout,
                        tipWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                tipLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int height = tipLayout.getMeasuredHeight();
                // The popup has a transparent background, does not take focus, and can be
                // dismissed by touching outside it, so it leaves the button below usable.
                postTipPopup.setBackgroundDrawable(new ColorDrawable(0));
                postTipPopup.setFocusable(false);
                postTipPopup.setOutsideTouchable(true);
                // Posted so the button has been laid out and its width and height are known. The
                // check skips showing on a finishing activity.
                view.post(() -> {
                    if (!isFinishing()) {
                        // In LTR, x = button width − tip width, which lines up the right edges;
                        // for example, a 56px button and a 450px tip give x = −394. In RTL, x is
                        // 0. The vertical offset is −(button height + tip height) − 10, which
                        // places the tip 10px above the button.
                        int x = NewsUtils.isRtlLayout(this) ? 0 : -tipWidth + view.getWidth();
                        int y = -view.getHeight() - height;
                        PopupWindowCompat.showAsDropDown(postTipPopup, view, x, y - 10, Gravity.START | Gravity.TOP);
                    }
                });

                tipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postTipPopup.dismiss();
                        postTipPopup = null;
                    }
                });
            }
        }
    }

    @Override
    public void setFollowEnabled(boolean followed) {
        // The listener is re-attached on each call, so the button always reports back to this
        // activity.
        followButton.updateState(followed, canFollowFromTop(), isDarkStyle());
        followButton.setFollowListener(this);
        if (!followed) {
            // show tip
            int count = SharedPrefsHelper.getNewsPrefs().getInt("sp_key_follow_tip_show_times", 0);
            // The tip is scheduled only while the stored show count is 0 or 1. The runnable
            // receives the current count.
            if (count < 2) {
                followButton.post(new FollowTipRunnable(this, count));
            }
        }
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void showLabelName(String label) {
        detailText.setText(label);
    }

    @Override
    public void refreshList() {
        // Hides the follower count, the follow button and the recommend icon, and clears the count
        // text so stale numbers are not shown again.
        numText.setVisibility(View.GONE);
        numText.setText("");
        followersText.setVisibility(View.GONE);
        followersText.setText("");
        followButton.setVisibility(View.GONE);
        recommendIcon.setVisibility(View.GONE);
    }

    @Override
    public void addRecommendList(FollowRecommendListData data) {
        // Nothing opens when the activity is finishing or the list is empty.
        if (isFinishing() || data.getSize() == 0) {
            return;
        }
        int[] locations = new int[2];
        followButton.getLocationOnScreen(locations);
        // The dialog offset is the button's bottom edge in screen coordinates minus the status-bar
        // height. For example, a top of 400px, a height of 100px and a status bar of 60px give
        // 440.
        int y = (locations[1] + followButton.getHeight()) - NewsUtils.getStatusBarHeight(BaseApplication.appContext);
        followRecommendDialog = new FollowRecommendDialog(this, data, y, "editor_mainpage_recommended");
        followRecommendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog turns the icon back into the down arrow, and the icon can
                // then reopen the dialog.
                setRecommendIcon(false);
            }
        });
        followRecommendDialog.show();
        setRecommendIcon(true);
    }

    @Override
    public void showWarning(String warningImage) {
        // The default header background is both the placeholder and the fallback when the load
        // fails.
        ImageUtils.loadWithPlaceholder(this, warningImage, backgroundImage, R.drawable.bg_league_follow, R.drawable.bg_league_follow);
    }

    @Override
    public void hideLabel(long id) {

    }

    public void updateLabelData(FollowLabelData data) {

    }

    /**
     * This header has no view-count row, so the count is not shown.
     */
    @Override
    public void removeLabel(long count) {
    }

    /**
     * This header has no post-count row, so the count is not shown.
     */
    @Override
    public void setLabelSelected(long count) {
    }

    /**
     * Subclasses react to a label that cannot be followed; the base header keeps its state.
     */
    @Override
    public void removeFollowLabel(FollowLabelData data) {
    }

    @Override
    public void clearList() {
        // Resets the topic image to the default topic icon.
        topicImage.setImageResource(R.drawable.ic_topic);
    }

    @Override
    public void setTabIndex(int index) {

    }

    @Override
    public void setPageCount(int count) {
        // Counts below 100 hide the follower row. For example, 99 hides it, and 1500 shows it with
        // the text from StringUtils.formatCount.
        if (count < 100) {
            numText.setVisibility(View.GONE);
            numText.setText("");
            followersText.setVisibility(View.GONE);
            followersText.setText("");
        } else {
            numText.setVisibility(View.VISIBLE);
            followersText.setVisibility(View.VISIBLE);
            followersText.setText(R.string.followers);
            String value = StringUtils.formatCount(count);
            numText.setText(value);
        }
        // Rebuilds the motion scene so the collapse animation reflects the new visibility of the
        // count views.
        collapsibleToolbar.rebuildScene();
    }

    @Override
    public void updateFollowState(String image, String jumpUrl) {
        // The banner view is made visible even when image is empty. In that case nothing is loaded
        // and no tap listener is set.
        marketImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(image)) {
            ImageUtils.loadWithPlaceholder(this, image, marketImage, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            marketImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty jumpUrl makes the tap do nothing. A URL that no app can handle is
                    // swallowed by the catch below.
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        Report.Builder reporter = new Report.Builder();
                        reporter.itemId = mPresenter.labelData.id;
                        reporter.action = "button_click";
                        reporter.actionParam = mPresenter.labelData.followType;
                        reporter.refer = "editor_mainpage_banner";
                        reporter.sourceType = "2";
                        Analytics.reportOrQueue(reporter.build());
                        Uri uri = Uri.parse(jumpUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                            //ignore error.
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showLabelTitle(String title) {
        String displayTitle = title;
        // SpCoverage and Tag labels get a hash prefix, so "Cup" is shown as "#Cup". Other types,
        // or a missing labelData, keep the title as given.
        if (mPresenter.labelData != null
                && (TextUtils.equals("SpCoverage", mPresenter.labelData.followType)
                || TextUtils.equals("Tag", mPresenter.labelData.followType))) {
            displayTitle = String.format("#%s", title);
        }
        nameText.setText(displayTitle);
        // Runs after layout so the measured width is known. The pivot sits on the start edge, at
        // the right in RTL and the left in LTR, and at the vertical middle, so the title scales
        // toward its start during collapse.
        nameText.post(() -> {
            if (NewsUtils.isRtlLayout(this)) {
                nameText.setPivotX(nameText.getMeasuredWidth());
                nameText.setPivotY(nameText.getHeight() / 2f);
            } else {
                nameText.setPivotX(0);
                nameText.setPivotY(nameText.getHeight() / 2f);
            }
        });

        // Adds the name's laid-out height on top of the current app-bar height, and the pre-change
        // height is kept in headerHeight. A second call adds again to the already extended height.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                headerHeight = appBarLayout.getHeight();
                lp.height = headerHeight + nameText.getHeight();
                appBarLayout.setLayoutParams(lp);
                appBarLayout.requestLayout();
            }
        });

        collapsibleToolbar.setTransitionListener(new TransitionAdapter() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                super.onTransitionStarted(motionLayout, startId, endId);
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
                super.onTransitionTrigger(motionLayout, triggerId, positive, progress);
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
                super.onTransitionChange(motionLayout, startId, endId, progress);
                // In RTL the pivot is reset on every frame, because the measured width changes as
                // the line count changes.
                if (NewsUtils.isRtlLayout(motionLayout.getContext())) {
                    nameText.setPivotX(nameText.getMeasuredWidth());
                    nameText.setPivotY(nameText.getHeight() / 2f);
                }
                // Past 30% collapse the title is clamped to one line; at 30% or below it may wrap
                // freely. For example, progress 0.5 gives one line. The guards skip setMaxLines
                // when the value already matches, because each call requests a new layout.
                if (progress > 0.3f) {
                    if (nameText.getMaxLines() != 1) {
                        nameText.setMaxLines(1);
                    }
                } else {
                    if (nameText.getMaxLines() != Integer.MAX_VALUE) {
                        nameText.setMaxLines(Integer.MAX_VALUE);

                    }
                }
                // The height changes with the line count, so the vertical pivot is recomputed on
                // every frame.
                nameText.setPivotY(nameText.getHeight() / 2f);
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                super.onTransitionCompleted(motionLayout, currentId);
            }
        });
    }

    /**
     * Shows the given URL as the source link, routes taps on it through UIRouter, and makes room
     * for it by adding 21dp to the app-bar height once laid out.
     */
    @Override
    public void hideLabelById(String url) {
        linkText.setText(url);
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.Builder reporter = new Report.Builder();
                // Dereferences labelData without a null check, so the link must only be tapped
                // after the label has loaded.
                reporter.itemId = mPresenter.labelData.id;
                reporter.action = "button_click";
                reporter.refer = "editor_mainpage_sourcelink";
                reporter.actionParam = mPresenter.labelData.followType;
                reporter.sourceType = "2";
                Analytics.reportOrQueue(reporter.build());
                UIRouter uiRouter = AppUtils.getService(UIBusService.class);
                if (null != uiRouter) {
                    uiRouter.openUri(Uri.parse(url), null);
                }
            }
        });

        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                headerHeight = appBarLayout.getHeight();
                lp.height = headerHeight + AppUtils.dpToPxForContext(getApplicationContext(), 21);
                appBarLayout.setLayoutParams(lp);
                appBarLayout.requestLayout();
            }
        });
    }

    @Override
    public void addFollowLabel(FollowLabelData data) {
        // Skipped once the activity is gone, so the avatar is not bound to a dead view.
        if (AppUtils.isActivityGone(this)) {
            return;
        }

        FollowManager.getInstance().bindHeaderAvatar(logoImage, data);
    }

    @Override
    public void onFollow(FollowButton followButton) {
        Report.Builder reporter = new Report.Builder();
        FollowLabelData data = mPresenter.labelData;
        reporter.itemId = data.id;
        reporter.actionParam = data.followType;
        // The report reads the button state before toggleFollow runs, so an unfollowed button
        // reports "follow" and a followed one reports "unfollow".
        reporter.action = !followButton.followed ? "follow" : "unfollow";
        reporter.refer = "editor_mainpage_follow";
        reporter.sourceType = "2";
        Analytics.reportOrQueue(reporter.build());
        mPresenter.toggleFollow();
        if (!followButton.followed) {
            //未关注 点击后，关注 -> 显示推荐列表
            LeaguePresenter presenter = mPresenter;
            String id = followId;
            // The recommendations are keyed by the followId intent extra, not by the loaded
            // label's id.
            presenter.model.getFollowRecommendList(id)
                    .subscribe(new FollowRecommendObserver(presenter, id));
        }
    }

    @Override
    public void openPage(Class<? extends BaseHolder> cls) {
        shareIcon.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                onBackPressed();
            }
            break;
            case R.id.iv_share: {
                // The share analytics are sent only when labelData exists, but the share dialog
                // opens in every case, using the subclass's text.
                FollowLabelData followLabelData = mPresenter.labelData;
                if (null != followLabelData) {
                    Report.Builder reporter = new Report.Builder();
                    reporter.itemId = followLabelData.id;
                    reporter.actionParam = followLabelData.followType;
                    reporter.action = "22";
                    reporter.refer = "follow_page";
                    reporter.sourceType = "2";
                    Analytics.reportOrQueue(reporter.build());
                }
                String shareText = getShareText();
                NewsUtils.showShareDialog(getSupportFragmentManager(), shareText);
            }
            break;
        }
    }
}

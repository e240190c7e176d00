/*
 * Shared screen for a followable topic page: a collapsing app-bar header holds the name,
 * description, counters, banner and the follow, recommend and share controls, above a tabbed pager
 * whose fragments and titles subclasses supply. onCreate binds the views, builds the pager, sizes
 * the app bar to toolbarOffset, calls the subclass's loadData, and subscribes to follow-state
 * events on the bus. The presenter then pushes results back through the FollowView callbacks,
 * which fill texts, toggle counter containers and recompute the app bar height.
 * mPresenter.labelData is the shared state most handlers read, and several skip their work until
 * it is loaded. The bus subscription lives until onDestroy, and the popups are dismissed in
 * onPause.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.analytics.Analytics;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.helper.AppUtils;
import app.core.news.follow.homepage.RefreshListener;
import app.core.news.follow.homepage.TipRunnable;
import app.follow.recommend.FollowRecommendObserver;
import app.football.view.FollowView;
import app.push.notify.NewsUtils;
import app.event.FeedState;
import app.ui.base.BaseHolder;
import app.telephony.signal.StringUtils;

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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;


import io.reactivex.disposables.Disposable;

public abstract class BaseTopicActivity extends BaseActivity<LeaguePresenter, LeagueModel>
        implements FollowView, View.OnClickListener, FollowButton.FollowListener, RefreshListener {
    public ViewGroup followNumContainer;
    public FollowButton followButton;
    public ViewGroup postNumContainer;
    public ViewGroup viewNumContainer;
    public View maskView;
    public UIBusService uiBusService;
    public AppCompatImageView backButton;
    public AppCompatImageView shareButton;
    public AppCompatImageView backgroundImage;
    public ViewGroup descRoot, descContainer;
    public TextView detailText;
    public TextView followNumText;
    public TextView postNumText;
    public TextView viewNumText;
    public ImageView bannerImage;
    public TextView nameText, nameText2;
    public TextView followText;
    public TextView viewText;
    public TextView postText;
    /**
     * Bus subscription created at the end of onCreate and disposed in onDestroy.
     */
    public Disposable subscription;

    /**
     * Base height of the app bar in pixels: the status bar height plus 150dp, set in the
     * constructor. updateAppBarHeight adds the name and description heights to it, and subclasses
     * may replace it.
     */
    public int toolbarOffset;
    public View statusBar;
    public View statusBarHolder;
    public AppBarLayout appBarLayout;
    public LeagueCollapsibleToolbar collapsibleToolbar;
    public AppCompatImageView recommendButton;

    public RtlViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Filled once in onCreate from createFragments and createTitles and handed to the pager
     * adapter; the 8 is only an initial capacity.
     */
    public List<Fragment> fragments = new ArrayList<>(8);
    public ArrayList<String> titles = new ArrayList<>(8);
    /**
     * Topic id read from the launching intent's followId extra in onCreate; it is set before
     * createFragments runs, so subclasses can pass it to their fragments.
     */
    public String followId;
    /**
     * Last recommendation dialog, kept after dismissal so the recommend button can reopen it with
     * its listData.
     */
    public FollowRecommendDialog recommendDialog;
    /**
     * Popup above the post button built by showPostTip; set to null whenever it is dismissed here.
     */
    public PopupWindow post_tip_pp;
    /**
     * Dismissed in onPause if it is showing, but kept rather than cleared.
     */
    public PopupWindow tip;
    /**
     * Runs before the activity is attached, so sizes come from the application instance rather
     * than this context. Example: a 72px status bar plus 150dp at density 3 (450px) gives
     * toolbarOffset 522.
     */
    public BaseTopicActivity() {
        uiBusService = AppUtils.getService(UIBusService.class);
        int minCollapseHeight = AppUtils.dpToPxForContext(BaseApplication.instance, 150);
        int statusBarHeight = NewsUtils.getStatusBarHeight(BaseApplication.instance);
        toolbarOffset = statusBarHeight + minCollapseHeight;
    }

    /**
     * Both flags are passed to followButton.updateState in setFollowEnabled.
     */
    public abstract boolean isRecommendAllowed();

    public abstract boolean isFollowAllowed();

    /**
     * Called once in onCreate after followId is set; the list order is the pager's page order.
     */
    public abstract List<Fragment> createFragments();

    /**
     * Called at the end of onCreate and again from refresh.
     */
    public abstract void loadData();

    /**
     * Link handed to the share dialog when the share button is clicked.
     */
    public abstract String getShareUrl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so strings inflated from the layout use the locale set here.
        LocaleManager.getInstance().updateLocale(this, CountryManager.getLanguageCode());
        setContentView(R.layout.activity_topic_follow);
        followId = getIntent().getStringExtra("followId");

        appBarLayout = findViewById(R.id.app_bar);
        collapsibleToolbar = findViewById(R.id.container);

        statusBarHolder = findViewById(R.id.statusbar_holder);
        nameText = findViewById(R.id.tv_name);
        nameText2 = findViewById(R.id.tv_name2);
        descRoot = findViewById(R.id.des_root);
        descContainer = findViewById(R.id.des_container);
        detailText = findViewById(R.id.tv_detail);
        backgroundImage = findViewById(R.id.iv_bg);
        maskView = findViewById(R.id.iv_mask_dark);
        bannerImage = findViewById(R.id.iv_market);

        followNumText = findViewById(R.id.tv_num_follow);
        viewNumText = findViewById(R.id.tv_num_view);
        postNumText = findViewById(R.id.tv_num_post);

        followText = findViewById(R.id.tv_follow);
        viewText = findViewById(R.id.tv_view);
        postText = findViewById(R.id.tv_post);

        followNumContainer = findViewById(R.id.container_follow_num);
        viewNumContainer = findViewById(R.id.container_view_num);
        postNumContainer = findViewById(R.id.container_post_num);

        recommendButton = findViewById(R.id.iv_recommend);
        followButton = findViewById(R.id.fb_follow);

        statusBar = findViewById(R.id.statusbar);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);

        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp_content);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Posted to run after the first layout; the toolbar's minimum (collapsed) height is then
        // raised by the status bar height, e.g. 168px plus 72px gives 240px.
        collapsibleToolbar.post(() -> {
            ViewGroup toolbar = collapsibleToolbar;
            int minHeight = toolbar.getMinimumHeight();
            int statusBarHeight = NewsUtils.getStatusBarHeight(this);
            toolbar.setMinimumHeight(minHeight + statusBarHeight);
        });
        NewsUtils.applyStatusBarHeight(this, statusBar);
        NewsUtils.applyTranslucentStatusBar(this, 0, statusBarHolder);
        fragments.addAll(createFragments());
        titles.addAll(createTitles());
        LeagueAdapter adapter = new LeagueAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Keeps up to nine pages on each side of the current one alive, so switching tabs does not
        // recreate fragments.
        viewPager.setOffscreenPageLimit(9);
        // With no titles the tab strip is hidden, though it is still attached to the pager below.
        if (titles.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.setupWithViewPager(viewPager);
        // Hook for subclasses, called once the adapter and tabs are set; the default does nothing.
        onPagerReady(viewPager);

        // Starts the app bar at toolbarOffset; updateAppBarHeight grows it once the name and
        // description have been laid out.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.height = toolbarOffset;
        appBarLayout.setLayoutParams(layoutParams);
        loadData();

        // Keeps the follow button in sync when a follow change for the same label id is posted on
        // the bus; events are ignored while the presenter has no labelData or when the ids differ.
        subscription = RxBus.Holder.INSTANCE
                .toObservable(FeedState.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(event -> {
                    FollowLabelData labelData = mPresenter.labelData;
                    if (labelData != null && TextUtils.equals(event.followLabelData.id, labelData.id)) {
                        labelData.setFollowed(event.followLabelData.isFollowed);
                        setFollowEnabled(labelData.isFollowed);
                    }
                });
    }

    public void onPagerReady(RtlViewPager pager) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching the views of a destroyed activity.
        RxBus.disposeIfActive(subscription);
    }

    /**
     * Posted so the name and description views have their laid-out heights; the new height is
     * toolbarOffset plus both, e.g. 522 + 90 + 120 = 732px. Called after the title or description
     * text changes.
     */
    public void updateAppBarHeight() {
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                int height = toolbarOffset + nameText.getHeight() + descContainer.getHeight();
                lp.height = height;
                appBarLayout.setLayoutParams(lp);
                appBarLayout.requestLayout();
            }
        });
    }

    public abstract List<String> createTitles();

    @Override
    public void onPause() {
        super.onPause();
        // The tip popup is only dismissed. The post tip is also dropped, and since its first-time
        // preference is already cleared, it will not be rebuilt.
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
        if (post_tip_pp != null && post_tip_pp.isShowing()) {
            post_tip_pp.dismiss();
            post_tip_pp = null;
        }
    }

    @Override
    public void setPageCount(int count) {

        // The follower count container appears only from 100 upward: 99 hides it, while 100 shows
        // the count as StringUtils.formatCount renders it.
        if (count < 100) {
            followNumContainer.setVisibility(View.GONE);
        } else {
            followNumContainer.setVisibility(View.VISIBLE);
            String text = StringUtils.formatCount(count);
            followNumText.setText(text);
        }
        // Each counter change rebuilds the collapsible toolbar's scene so it accounts for the
        // changed container visibility.
        collapsibleToolbar.rebuildScene();
    }

    @Override
    public void hideLabel(long updateId) {

    }

    @Override
    public void hideLabelById(String updateId) {

    }

    @Override
    public void removeLabel(long count) {
        // Drives the view counter: zero or a negative count hides it, and anything above shows the
        // formatted count.
        if (count <= 0) {
            viewNumContainer.setVisibility(View.GONE);
        } else {
            viewNumContainer.setVisibility(View.VISIBLE);
            String text = StringUtils.formatCount(count);
            viewNumText.setText(text);
        }
        collapsibleToolbar.rebuildScene();
    }

    @Override
    public void setLabelSelected(long count) {
        // Drives the post counter the same way: zero or a negative count hides it.
        if (count <= 0) {
            postNumContainer.setVisibility(View.GONE);
        } else {
            postNumContainer.setVisibility(View.VISIBLE);
            String text = StringUtils.formatCount(count);
            postNumText.setText(text);
        }
        collapsibleToolbar.rebuildScene();
    }

    @Override
    public void removeFollowLabel(FollowLabelData data) {

    }

    @Override
    public void addFollowLabel(FollowLabelData data) {

    }

    @Override
    public void setTabIndex(int index) {

    }

    @Override
    public void refresh() {
        // Reloads through the subclass's loadData, as onCreate does.
        loadData();
    }

    @Override
    public void refreshList() {
        // Hides the follower count, the follow button (INVISIBLE, so it keeps its space) and the
        // recommend button.
        followNumContainer.setVisibility(View.GONE);
        followButton.setVisibility(View.INVISIBLE);
        recommendButton.setVisibility(View.GONE);
    }

    @Override
    public void clearList() {

    }

    @Override
    public void showLabelTitle(String name) {
        // SpCoverage and Tag labels get a leading hash, so "Goals" shows as "#Goals"; other types
        // or a missing label keep the name as given. Both title views get the same text.
        if (mPresenter.labelData != null
                && (TextUtils.equals("SpCoverage", mPresenter.labelData.followType) || TextUtils.equals("Tag", mPresenter.labelData.followType))) {
            name = String.format("#%s", name);
        }
        nameText.setText(name);
        nameText2.setText(name);
        updateAppBarHeight();
    }

    @Override
    public void showLabelName(String name) {
        // An empty description hides its container; otherwise the container opens the details on
        // click.
        if (!TextUtils.isEmpty(name)) {
            detailText.setText(name);
            descContainer.setOnClickListener(view -> {
                // Clicks count only while descRoot is at least partly visible (alpha above zero).
                // A set descUrl opens through the UI bus; otherwise the description activity
                // starts with the label.
                if (descRoot.getAlpha() > 0) {
                    if (mPresenter.labelData != null) {
                        if (!TextUtils.isEmpty(mPresenter.labelData.descUrl) && uiBusService != null) {
                            uiBusService.openUri(mPresenter.labelData.descUrl, null);
                        } else {
                            TopicDescriptionActivity.start(this, mPresenter.labelData);
                        }
                    }
                }
            });
            descContainer.setVisibility(View.VISIBLE);
        } else {
            descContainer.setVisibility(View.GONE);
        }
        updateAppBarHeight();
    }

    @Override
    public void addRecommendList(FollowRecommendListData data) {
        // Does nothing while finishing or for an empty list, so no dialog is created on a closing
        // window and no empty dialog appears.
        if (isFinishing()) {
            return;
        }
        if (data.getSize() == 0) {
            return;
        }
        int[] location = new int[2];
        followButton.getLocationOnScreen(location);
        // Vertical position for the dialog: the follow button's bottom edge on screen minus the
        // status bar height. Example: a top of 400px, height 100px and status bar 72px give 428.
        int offset = location[1] + followButton.getHeight() - NewsUtils.getStatusBarHeight(BaseApplication.instance);
        recommendDialog = new FollowRecommendDialog(BaseTopicActivity.this, data, offset, "editor_mainpage_recommended");
        // Dismissing resets the icon to the down arrow and rearms the click handler that reopens
        // this dialog.
        recommendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateRecommendIcon(false);
            }
        });
        recommendDialog.show();
        updateRecommendIcon(true);
    }

    /**
     * true shows the up arrow and leaves the click handler as it was. false shows the down arrow
     * and sets a handler that calls addRecommendList again with the last dialog's listData. Either
     * way the button becomes visible.
     */
    public final void updateRecommendIcon(boolean isShow) {
        if (!isShow) {
            recommendButton.setImageResource(R.drawable.ic_follow_down);
            recommendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recommendDialog != null) {
                        addRecommendList(recommendDialog.listData);
                    }
                }
            });
        } else {
            recommendButton.setImageResource(R.drawable.ic_follow_up);
        }
        recommendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateFollowState(String image, String url) {
        // The banner is made visible even with no image; the image load and the click handler are
        // set only for a non-empty image.
        bannerImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(image)) {
            ImageUtils.loadWithPlaceholder(this, image, bannerImage, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty link does nothing. Otherwise the click is reported when the label
                    // is loaded, and the link opens with ACTION_VIEW, ignoring the case where no
                    // app can handle it.
                    if (!TextUtils.isEmpty(url)) {
                        FollowLabelData labelData = mPresenter.labelData;
                        if (labelData != null) {
                            Report.Builder builder = new Report.Builder();
                            builder.itemId = labelData.id;
                            builder.action = "button_click";
                            builder.actionParam = labelData.followType;
                            builder.refer = "editor_mainpage_banner";
                            builder.sourceType = "2";
                            Analytics.reportOrQueue(builder.build());
                        }
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException exception) {
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setFollowEnabled(boolean isFollow) {
        // The button is given this activity as its listener, so taps arrive in onFollow.
        followButton.updateState(isFollow, isRecommendAllowed(), isFollowAllowed());
        followButton.setFollowListener(this);

        // For an unfollowed label the tip is posted to run after the button's layout, but only
        // while the stored show count is below 2 (0 and 1 show it); TipRunnable receives that
        // count.
        if (!isFollow) {
            int showTimes = SharedPrefsHelper.getNewsPrefs().getInt("sp_key_follow_tip_show_times", 0);
            if (showTimes < 2) {
                followButton.post(new TipRunnable(BaseTopicActivity.this, showTimes));
            }
        }
    }

    @Override
    public void showWarning(String banner) {
        ImageUtils.loadWithPlaceholder(this, banner, backgroundImage, R.drawable.ic_default, R.drawable.ic_default);
    }

    @Override
    public void onFollow(FollowButton followButton) {
        // Reads followLabelData without a null check, so the label must be loaded. The action uses
        // the state before toggleFollow toggles it.
        Report.Builder builder = new Report.Builder();
        String id = mPresenter.labelData.id;
        builder.itemId = id;
        builder.actionParam = mPresenter.labelData.followType;
        builder.action = followButton.followed ? "unfollow" : "follow";
        builder.refer = "editor_mainpage_follow";
        builder.sourceType = "2";
        Analytics.reportOrQueue(builder.build());

        mPresenter.toggleFollow();
        // Checked after toggleFollow: when the button reads not followed, the recommendation list
        // for followId is requested and passed to FollowRecommendObserver with the presenter.
        if (!followButton.followed) {
            LeaguePresenter presenter = mPresenter;
            presenter.model.getFollowRecommendList(followId)
                    .subscribe(new FollowRecommendObserver(presenter, followId));
        }
    }

    @Override
    public void openPage(Class<? extends BaseHolder> holderClass) {
        // Only hides the share button.
        shareButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_share:

                // The share click is reported only when the label is loaded, but the share dialog
                // opens with getShareUrl either way.
                FollowLabelData data = mPresenter.labelData;
                if (data != null) {
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = data.id;
                    builder.actionParam = data.followType;
                    builder.action = "22";
                    builder.refer = "follow_page";
                    builder.sourceType = "2";
                    Analytics.reportOrQueue(builder.build());
                }
                String url = getShareUrl();
                NewsUtils.showShareDialog(getSupportFragmentManager(), url);

                break;
        }

    }

    public void showPostTip() {
        // An inflated ViewStub removes itself from the layout, so this lookup finds the stub only
        // until its first inflate, and the post button is set up once.
        ViewStub ps = findViewById(R.id.float_btn_post_viewstub);
        if (ps != null) {
            View view = ps.inflate();
            Runnable onClickEvent = new Runnable() {
                @Override
                public void run() {
                    FollowLabelData data = mPresenter.labelData;
                    // A post needs the label's id and name; without them the click only dismisses
                    // the tip. The post dialog opens through the UI bus with the id, name, follow
                    // type and biz type.
                    if (data != null && data.id != null && data.name != null) {
                        Report.Builder builder = new Report.Builder();
                        builder.action = "button_click";
                        builder.refer = "tab_post_topic";
                        Analytics.reportOrQueue(builder.build());

                        UIBusService applyService = AppUtils.getService(UIBusService.class);
                        if (applyService != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ID", data.id);
                            bundle.putString("NAME", data.name);
                            bundle.putString("FOLLOW_TYPE", data.followType);
                            bundle.putString("BIZ_TYPE", data.bizType);
                            applyService.openUri(Uri.parse("morebuzz://post_bottom_dialog"), bundle);
                        }
                    }
                    if (post_tip_pp != null) {
                        post_tip_pp.dismiss();
                        post_tip_pp = null;
                    }
                }
            };
            view.setOnClickListener(v -> onClickEvent.run());
            // The tip shows only while the stored flag is still true. The flag defaults to true
            // and is written false before the popup is built, and a tip already showing blocks a
            // second one.
            boolean firstPost = SharedPrefsHelper.getNewsPrefs().getBoolean("fist_post", true);
            if (firstPost && (post_tip_pp == null || !post_tip_pp.isShowing())) {
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("fist_post", false).apply();//only show once
                View layout = LayoutInflater.from(this).inflate(R.layout.pop_post_tip, null);
                int tipWidth = NewsUtils.intDpToPx(this, 180);
                post_tip_pp = new PopupWindow(layout, tipWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Measured up front so its height can place the popup above the button before it
                // is shown.
                layout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int tipHeight = layout.getMeasuredHeight();
                // Transparent background; the popup is not focusable, so the screen keeps input,
                // and touches outside it dismiss it.
                post_tip_pp.setBackgroundDrawable(new ColorDrawable(0));
                post_tip_pp.setFocusable(false);
                post_tip_pp.setOutsideTouchable(true);
                // Posted so the button has its size. Skipped if the activity is finishing or the
                // button has no window token, since a popup cannot be shown without one.
                view.post(() -> {
                    if (isFinishing() || view.getWindowToken() == null) {
                        return;
                    }
                    // In left-to-right layouts the popup's right edge lines up with the button's:
                    // a 150px button and a 540px tip give -390, while right-to-left uses 0. The
                    // vertical offset lifts it above the button with a 10px gap: a 150px button
                    // and a 120px tip give -280.
                    int offsetX = NewsUtils.isRtlLayout(this) ? 0 :
                            -tipWidth + view.getWidth();
                    int offsetY = -view.getHeight() - tipHeight - 10;
                    PopupWindowCompat.showAsDropDown(post_tip_pp, view, offsetX, offsetY, Gravity.START | Gravity.TOP);
                });
                // Tapping the tip dismisses it and clears the field.
                layout.setOnClickListener(v -> {
                    post_tip_pp.dismiss();
                    post_tip_pp = null;
                });
            }
        }
    }
}

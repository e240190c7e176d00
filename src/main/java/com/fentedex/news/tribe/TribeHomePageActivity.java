/*
 * Shows one tribe's home screen: a collapsing header with name, description, logo, background,
 * member count, a join button and a top-three fame strip, above a pager with latest, hot and about
 * tabs. onCreate binds the views, builds the tabs and starts two model requests, for tribe info
 * and for fame info, each handed to an observer that holds the presenter. The TribeHomeView
 * setters fill the header, and those that can change its height call refreshHeader to resize the
 * app bar. Two RxBus subscriptions, kept in disposables until onDestroy, keep the join state in
 * step with joins and posts made elsewhere. Flags in the news preferences make the post tip, the
 * join tip and the intro dialog show once.
 */
package com.fentedex.news.tribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.analytics.Analytics;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.event.PostEvent;
import app.helper.AppUtils;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.push.notify.NewsUtils;
import app.telephony.signal.StringUtils;
import app.core.feature.tribe.TribeDetailCallback;
import app.core.news.tribe.TribeFollowManager;
import app.core.feature.tribe.TribeJoinTipTask;
import app.core.feature.tribe.TribePageListener;
import app.core.feature.tribe.contract.TribeHomeView;
import app.core.news.tribe.event.TribeJoinEvent;
import app.core.feature.tribe.observer.TribeFameObserver;
import app.core.feature.tribe.observer.TribeFollowObserver;
import app.core.feature.tribe.observer.TribeInfoObserver;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.data.Post;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.common.report.Report;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.widget.LeagueCollapsibleToolbar;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.tribe.contract.TribeHomePageContract$Model;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.TribeRankInfo;
import com.fentedex.news.tribe.model.TribeHomePageModel;
import com.fentedex.news.tribe.presenter.TribeHomePagePresenter;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.ReadMoreTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.List;


import io.reactivex.disposables.CompositeDisposable;

/**
 * Acts as the click listener for back and share and as the follow button's listener. The generic
 * types given to BaseActivity supply mPresenter and mPresenter.model, which are used throughout.
 */
public class TribeHomePageActivity extends BaseActivity<TribeHomePagePresenter, TribeHomePageModel>
        implements TribeHomeView, View.OnClickListener, FollowButton.FollowListener {

    public AppBarLayout appBarLayout;
    public LeagueCollapsibleToolbar collapsingToolbar;
    public AppCompatImageView bgImage;
    public View statusbarHolder;
    public TextView nameText;
    public TextView nameText2;
    public ReadMoreTextView detailText;
    public TextView numText;
    public FollowButton followButton;
    public CircleImageView logoImage;
    public View statusbar;
    public AppCompatImageView backButton;
    public AppCompatImageView shareButton;
    public TabLayout tabLayout;
    public RtlViewPager viewPager;

    public CircleImageView rankAvatar1;
    public CircleImageView rankAvatar2;
    public CircleImageView rankAvatar3;
    public TextView rankText1;
    public TextView rankText2;
    public TextView rankText3;
    public ViewGroup fameHallView;
    public CardView fameCard;
    /**
     * Built in onCreate in rank order, so index 0 to 2 in setRankList maps to first, second and
     * third place.
     */
    public CircleImageView[] rankAvatars;
    public TextView[] rankTexts;

    /**
     * Holds the two RxBus subscriptions made in onCreate; onDestroy disposes them so events stop
     * reaching a destroyed screen.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Kept parallel to titles: titles[i] labels fragments[i], and reportTabClick's positions 0 to
     * 2 follow the same order.
     */
    public List<Fragment> fragments = new ArrayList<>(8);
    public ArrayList<String> titles = new ArrayList<>(8);

    /**
     * Comes from the KEY_TRIBE_ID extra; launch refuses to start the screen with an empty id.
     */
    public String tribeId;
    /**
     * Base app bar height in pixels, set once in the constructor; refreshHeader adds to it and
     * never changes it.
     */
    public int headerHeight;

    /**
     * Set back to null after each dismiss so a later call can build a new tip; joinTipWindow is
     * kept and checked with isShowing instead.
     */
    public PopupWindow postTipWindow;
    public PopupWindow joinTipWindow;

    /**
     * Kept so setLabels and setInfo can forward data to the about tab.
     */
    public TribeAboutFragment aboutFragment;

    /**
     * Uses the application context because the activity has no context of its own before attach.
     * For example, at density 3 with a 72px status bar the height is 570 + 72 = 642px.
     */
    public TribeHomePageActivity() {
        // base header height: 190dp plus the status bar
        int h = AppUtils.dpToPxForContext(BaseApplication.getContext(), 190);
        headerHeight = NewsUtils.getStatusBarHeight(BaseApplication.getContext()) + h;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so strings inflated and loaded after it use the chosen
        // language.
        LocaleManager.getInstance().updateLocale(this, CountryManager.getLanguageCode());
        setContentView(R.layout.activity_tribe_home_page);
        // Read before the tabs are built, because each tab fragment receives it.
        tribeId = getIntent().getStringExtra("KEY_TRIBE_ID");

        appBarLayout = findViewById(R.id.app_bar);
        collapsingToolbar = findViewById(R.id.container);
        bgImage = findViewById(R.id.iv_bg);
        statusbarHolder = findViewById(R.id.statusbar_holder);
        nameText = findViewById(R.id.tv_name);
        nameText2 = findViewById(R.id.tv_name2);
        detailText = findViewById(R.id.tv_detail);
        numText = findViewById(R.id.tv_num);
        followButton = findViewById(R.id.fb_follow);
        logoImage = findViewById(R.id.iv_logo);
        statusbar = findViewById(R.id.statusbar);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp_content);
        rankAvatar1 = findViewById(R.id.iv_avatar1);
        rankAvatar2 = findViewById(R.id.iv_avatar2);
        rankAvatar3 = findViewById(R.id.iv_avatar3);
        rankText1 = findViewById(R.id.tv_rank_1);
        rankText2 = findViewById(R.id.tv_rank_2);
        rankText3 = findViewById(R.id.tv_rank_3);
        fameHallView = findViewById(R.id.view_fame_hall);
        fameCard = findViewById(R.id.card_fame);
        rankAvatars = new CircleImageView[]{rankAvatar1, rankAvatar2, rankAvatar3};
        rankTexts = new TextView[]{rankText1, rankText2, rankText3};

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Labels are set before any setFollowed call so the button shows the right text from its
        // first update.
        followButton.followedText = getString(R.string.joined);
        followButton.unfollowedText = getString(R.string.join);
        // Posted so the toolbar's minimum height is read after layout; adding the status bar
        // height keeps the collapsed toolbar clear of the status bar.
        collapsingToolbar.post(() -> {
            collapsingToolbar.setMinimumHeight(collapsingToolbar.getMinimumHeight() + NewsUtils.getStatusBarHeight(this));
        });
        NewsUtils.applyStatusBarHeight(this, statusbar);
        NewsUtils.applyTranslucentStatusBar(this, 0, statusbarHolder);

        // The order added here is the tab order. Both list tabs get the tribe id and a type code,
        // and the about tab gets the id through its arguments.
        fragments.addAll(new ArrayList<Fragment>() {{
            add(NewsListFragment.newInstance(tribeId, 10));
            add(NewsListFragment.newInstance(tribeId, 9));
            TribeAboutFragment fragment = new TribeAboutFragment();
            Bundle args = new Bundle();
            args.putString("KEY_TRIBE_ID", tribeId);
            fragment.setArguments(args);
            // Stored in the field while it is added so later presenter updates can reach the about
            // tab.
            add(aboutFragment = fragment);
        }});
        titles.addAll(new ArrayList<String>() {{
            add(getString(R.string.latest));
            add(getString(R.string.hot));
            add(getString(R.string.about));
        }});

        LeagueAdapter adapter = new LeagueAdapter(getSupportFragmentManager(),
                fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TribePageListener(this));
        // A limit of 9 with only three pages keeps every tab alive, so switching tabs does not
        // recreate them and aboutFragment stays attached.
        viewPager.setOffscreenPageLimit(9);
        if (titles.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.setupWithViewPager(viewPager);
        // The first page is reported by hand because the page listener fires only when the page
        // changes.
        reportTabClick(0);

        // Sets a first height before any data arrives. The fame hall adds 84dp here if the layout
        // shows it, and refreshHeader recomputes the height once data comes in.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        params.height = headerHeight;
        if (fameHallView.getVisibility() == View.VISIBLE) {
            params.height += AppUtils.dpToPxForContext(BaseApplication.getContext(), 84);
        }
        appBarLayout.setLayoutParams(params);
        detailText.setCallBack(new TribeDetailCallback(this));

        // Both requests start at once and may finish in either order. This relies on mPresenter
        // and its model being ready after super.onCreate.
        mPresenter.model.getTribeInfo(tribeId)
                .subscribe(new TribeInfoObserver(mPresenter, tribeId));
        mPresenter.model.getTribeFameInfo(tribeId)
                .subscribe(new TribeFameObserver(mPresenter));

        // join event
        disposables.add(RxBus.Holder.INSTANCE.toObservable(TribeJoinEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(event -> {
                    // Ignores events until tribe info has loaded, and ignores joins for other
                    // tribes by matching on id, then copies the new join state and refreshes the
                    // button.
                    TribeInfo info = mPresenter.getTribeInfo();
                    if (info == null || event == null || event.info == null) {
                        return;
                    }

                    if (TextUtils.equals(info.id, event.info.id)) {
                        info.isJoined = event.info.isJoined;
                        setFollowed(info.isJoined);
                    }
                }));

        // post event
        disposables.add(RxBus.Holder.INSTANCE.toObservable(PostEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(event -> {
                    // A post event with status 2 for this tribe, arriving while the user has not
                    // joined, reloads tribe info so the join state shown can change.
                    Post p = event.post;
                    //更新tribe joined 状态
                    if (event.status == 2
                            && p != null
                            && TextUtils.equals(p.tribeId, tribeId)
                            && mPresenter.getTribeInfo() != null
                            && !mPresenter.getTribeInfo().isJoined) {
                        TribeHomePagePresenter presenter = mPresenter;
                        presenter.model.getTribeInfo(tribeId)
                                .subscribe(new TribeInfoObserver(presenter, tribeId));
                    }
                }));
    }

    @Override
    public void showFloatPostButton() {
        // A ViewStub leaves the hierarchy once inflated, so later calls find null and return. The
        // button is inflated at most once.
        ViewStub viewStub = findViewById(R.id.float_btn_post_viewstub);
        if (viewStub == null) {
            return;
        }

        View postBtn = viewStub.inflate();

        // The tap opens the post dialog with the tribe's id, name and logo only when info has
        // loaded, but it dismisses the tip and reports the click either way.
        postBtn.setOnClickListener(v -> {
            TribeInfo info = mPresenter.getTribeInfo();
            if (info != null) {
                UIRouter router = AppUtils.getService(UIBusService.class);
                if (router != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TRIBE_ID", info.id);
                    bundle.putString("TRIBE_NAME", info.name);
                    bundle.putString("TRIBE_LOGO", info.logo);
                    router.openUri(Uri.parse("morebuzz://post_bottom_dialog"), bundle);
                }
            }
            if (postTipWindow != null) {
                postTipWindow.dismiss();
                postTipWindow = null;
            }

            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.refer = "tab_post_tribe";
            Analytics.reportOrQueue(builder.build());
        });
        // The flag is cleared before the tip is shown, so it appears at most once even if showing
        // it later fails.
        if (SharedPrefsHelper.getNewsPrefs().getBoolean("fist_post_in_tribe", true)) {
            if (postTipWindow == null || !postTipWindow.isShowing()) {
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("fist_post_in_tribe", false).apply();
                View rootView = LayoutInflater.from(this).inflate(R.layout.pop_post_tip_in_tribe, null);
                int width = NewsUtils.intDpToPx(this, 180);
                postTipWindow = new PopupWindow(rootView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
                postTipWindow.setOutsideTouchable(true);
                // The tip is measured here because its height is needed to place it above the
                // button.
                rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int itemHeight = rootView.getMeasuredHeight();
                // A background drawable is set so that touches outside the popup can dismiss it.
                postTipWindow.setBackgroundDrawable(new ColorDrawable(0));
                postTipWindow.setFocusable(false);
                // Posted so the button has a size and a window token; a finishing activity or a
                // detached button skips the tip.
                postBtn.post(() -> {
                    if (isFinishing() || postBtn.getWindowToken() == null) {
                        return;
                    }
                    int x, y;

                    if (NewsUtils.isRtlLayout(this)) {
                        x = 0;
                    } else {
                        // In left-to-right layouts the tip's right edge lines up with the button's
                        // right edge. For example, width 540 and button 150 give x = -390. y lifts
                        // the tip above the button: a button 150 high and a tip 120 high give
                        // -270, then -280 after the extra 10.
                        x = -width + postBtn.getWidth();
                    }
                    y = -postBtn.getHeight() - itemHeight;
                    PopupWindowCompat.showAsDropDown(postTipWindow, postBtn, x, y - 10, Gravity.START | Gravity.TOP);
                });
            }
        }
    }

    @Override
    public void setName(String name) {
        // Both name views get the text, and the header is resized because a longer name can wrap
        // to more lines.
        nameText.setText(name);
        nameText2.setText(name);
        refreshHeader();
    }

    @Override
    public void setDescription(String desc) {
        detailText.setText(desc);
    }

    @Override
    public void setBgImage(String bgImageUrl) {
        if (!TextUtils.isEmpty(bgImageUrl)) {
            ImageUtils.loadWithPlaceholder(this, bgImageUrl, bgImage, R.drawable.bg_tribe_header, R.drawable.bg_tribe_header);
        } else {
            bgImage.setImageResource(R.drawable.bg_tribe_header);
        }
    }

    @Override
    public void setLogo(String logoUrl) {
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageUtils.loadWithPlaceholder(this, logoUrl, logoImage, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        } else {
            logoImage.setImageResource(R.drawable.ic_follow_default);
        }
    }

    @Override
    public void setFollowedCount(int count) {
        numText.setText(StringUtils.formatCount(count));
    }

    @Override
    public void setRankList(List<TribeRankInfo> list) {
        // Every avatar and label is reset first so that ranks from an earlier, longer list do not
        // stay on screen.
        boolean rankVisible = false;
        for (CircleImageView rankAvatar : rankAvatars) {
            rankAvatar.setImageResource(R.drawable.ic_follow_default);
            rankAvatar.setVisibility(View.GONE);
        }
        for (TextView rankText : rankTexts) {
            rankText.setVisibility(View.GONE);
        }
        if (list != null && list.size() > 0) {
            // At most three entries are shown. An entry with an empty logo keeps the default image
            // but still becomes visible.
            for (int i = 0; i < list.size() && i < 3; i++) {
                TribeRankInfo info = list.get(i);
                if (!TextUtils.isEmpty(info.logo)) {
                    ImageUtils.loadWithPlaceholder(this, info.logo, rankAvatars[i], R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                }
                // Only visibility changes here; the rank labels keep the text they already hold.
                rankAvatars[i].setVisibility(View.VISIBLE);
                rankTexts[i].setVisibility(View.VISIBLE);
                rankVisible = true;
            }
        }
        // The listener reads the presenter's tribeName when tapped, so it uses the current name.
        fameCard.setOnClickListener(v -> TribeFameHallActivity.launch(this, tribeId, mPresenter.tribeName));
        // The fame hall shows only when at least one rank entry exists, and refreshHeader then
        // adds its height.
        fameHallView.setVisibility(rankVisible ? View.VISIBLE : View.GONE);
        refreshHeader();
    }

    @Override
    public void setLabels(List<FollowLabelData> list) {
        if (aboutFragment != null) {
            aboutFragment.setLabels(list);
        }
    }

    @Override
    public void setInfo(TribeInfo info) {
        if (aboutFragment != null) {
            aboutFragment.setInfo(info);
        }
    }

    /**
     * Posted so that line counts reflect the current layout. Height = base + name lines beyond one
     * + 100 when the fame hall shows + description lines beyond three while collapsed. For
     * example, with a 50px line height, a two-line name adds 50 and a five-line description adds
     * 100.
     */
    public final void refreshHeader() {
        appBarLayout.post(() -> {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            // Before the text is laid out its line count can be 0, so Math.max keeps the extra
            // height from going negative.
            params.height = headerHeight + (Math.max(0, nameText.getLineHeight() * (nameText.getLineCount() - 1)));
            if (fameHallView.getVisibility() == View.VISIBLE) {
                params.height += AppUtils.dpToPxForContext(BaseApplication.getContext(), 100);
            }
            if (detailText.collapsed) {
                params.height += Math.max(0, detailText.getLineHeight() * (detailText.getLineCount() - 3));
            }
            appBarLayout.setLayoutParams(params);
            // The layout is requested explicitly so the new height takes effect straight away.
            appBarLayout.requestLayout();
        });
    }

    @Override
    public void onFollow(FollowButton button) {
        // A join is reported only when the button is not yet followed, that is when the tap joins.
        // The toggle below runs in both cases.
        if (!button.followed) {
            TribeInfo info = mPresenter.getTribeInfo();
            if (info != null) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = info.id;
                builder.sourceType = "11";
                builder.action = "join";
                builder.refer = "tribe_page";
                Analytics.reportOrQueue(builder.build());
            }
        }

        TribeHomePagePresenter presenter = mPresenter;
        // The tribe info handed to toggleJoin may still be null if it has not loaded.
        TribeFollowManager.getInstance().toggleJoin(presenter.getTribeInfo(), new TribeFollowObserver(presenter));
    }

    @Override
    public void setFollowed(boolean followed) {
        followButton.updateState(followed, false, true);
        // The listener is set again on each update, so the button only responds after the first
        // state arrives.
        followButton.setFollowListener(this);

        if (!followed) {
            // While the tip flag is unset, each unjoined update schedules the tip; showJoinTip
            // sets the flag once it shows.
            if (!SharedPrefsHelper.getNewsPrefs().getBoolean("sp_key_tribe_join_tip_showed", false)) {
                followButton.post(new TribeJoinTipTask(this));
            }
        }

        if (followed) {
            // After a join, the tribe's last-post record is updated with a null post.
            NewsUtils.updateTribeLastPost(mPresenter.getTribeInfo(), null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here to stop RxBus events from calling into views after destroy.
        RxBus.disposeCompositeIfActive(disposables);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                // The share link is built from the app's tribe_home_page deep link with this
                // tribe's id.
                NewsUtils.showShareDialog(getSupportFragmentManager(), NewsUtils.getShareUrl(String.format("morebuzz://%s?id=%s", "tribe_home_page", tribeId)));
                break;
            default:
                break;
        }
    }

    /**
     * Maps tab position to an analytics tag; positions other than 0 to 2 report nothing.
     */
    public final void reportTabClick(int position) {
        String reportTag = null;
        switch (position) {
            case 0:
                reportTag = "tribe_page_latest";
                break;
            case 1:
                reportTag = "tribe_page_hot";
                break;
            case 2:
                reportTag = "tribe_page_about";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(reportTag)) {
            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.refer = reportTag;
            Analytics.reportOrQueue(builder.build());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tips are dismissed when the screen stops so they do not outlive the visible activity;
        // postTipWindow is cleared so it can be built again.
        if (joinTipWindow != null && joinTipWindow.isShowing()) {
            joinTipWindow.dismiss();
        }
        if (postTipWindow != null && postTipWindow.isShowing()) {
            postTipWindow.dismiss();
            postTipWindow = null;
        }
    }

    /**
     * Static bridges that let other classes reach these members through an activity reference.
     */
    public static void trackTabClick(TribeHomePageActivity activity, int position) {
        activity.reportTabClick(position);
    }

    public static void refreshHeaderOf(TribeHomePageActivity activity) {
        activity.refreshHeader();
    }

    public static BasePresenter getActivityPresenter(TribeHomePageActivity activity) {
        return activity.mPresenter;
    }

    public static void showJoinTip(TribeHomePageActivity activity) {
        // Showing a popup without a window token throws, so a finishing activity or a detached
        // button skips the tip.
        if (activity.isFinishing() || activity.followButton.getWindowToken() == null) {
            return;
        }
        if (activity.joinTipWindow == null || !activity.joinTipWindow.isShowing()) {
            TextView textView = new TextView(activity);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLayoutParams(new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setText(activity.getString(R.string.join_to_keep_updated));
            // setTextAppearance(int) exists only from API 23; older devices use the overload that
            // takes a context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextAppearance(R.style.FontStyleNormal);
            } else {
                textView.setTextAppearance(activity, R.style.FontStyleNormal);
            }
            textView.setBackgroundResource(R.drawable.pop_follow);
            activity.joinTipWindow = new PopupWindow(textView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // In right-to-left layouts the tip starts 30% into the button. Otherwise its right
            // edge lands at 70% of the button: a button 200 wide and a tip 300 wide give x = -300
            // + 140 = -160.
            int anchorWidth = activity.followButton.getMeasuredWidth();
            textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int tipWidth = textView.getMeasuredWidth();
            int x;
            if (NewsUtils.isRtlLayout(activity)) {
                x = (int) (anchorWidth * 0.3f);
            } else {
                x = -tipWidth + (int) (anchorWidth * 0.7);
            }
            activity.joinTipWindow.setBackgroundDrawable(new ColorDrawable(0));
            activity.joinTipWindow.setFocusable(false);
            activity.joinTipWindow.setOutsideTouchable(true);
            PopupWindowCompat.showAsDropDown(activity.joinTipWindow, activity.followButton, x, -10, Gravity.BOTTOM);
            // The flag is set only after the tip is shown, so a skipped attempt leaves it to show
            // later.
            SharedPrefsHelper.getNewsPrefs().edit().putBoolean("sp_key_tribe_join_tip_showed", true).apply();
        }

    }

    @Override
    public void showIntroDialog() {
        // The flag is written only after show succeeds. A failure is recorded to Crashlytics
        // rather than thrown, and the dialog is tried again next time.
        if (!SharedPrefsHelper.getNewsPrefs().getBoolean("sp_key_tribe_intro_dialog_showed", false) && !isFinishing()) {
            try {
                new TribeIntroDialog(this).show();
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("sp_key_tribe_intro_dialog_showed", true).apply();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Empty ids are ignored. NEW_TASK is added because starting an activity from a non-activity
     * context needs it.
     */
    public static void launch(Context context, String tribeId) {
        if (TextUtils.isEmpty(tribeId)) {
            return;
        }
        Intent intent = new Intent(context, TribeHomePageActivity.class);
        intent.putExtra("KEY_TRIBE_ID", tribeId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}

/*
 * Shows a user's profile page: a collapsing header with avatar, name, tag, bio, counts and follow
 * or message controls, above a pager that holds one news list fragment. onCreate reads the profile
 * id from the arguments and sets isSelf by comparing it with the logged-in account; initView lays
 * the header out differently for the two cases. onResume and several bus events ask the presenter
 * to reload. Results come back through the UserInfoView callbacks showAccountInfo, showUserBadges
 * and showFollowRecommend, which fill the header and pass the same data to the news list fragment.
 * The follow button leads to onFollow, then followLabel, which toggles the follow and, on a new
 * follow, fetches recommendations that end in showFollowRecommend.
 */
package com.fentedex.news.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.config.UrlConfig;
import app.country.CountryManager;
import app.analytics.Analytics;
import app.helper.AppUtils;
import app.rx.ImageUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.event.FeedState;
import app.core.news.event.ProfileUpdateEvent;
import app.core.news.event.UnFollowTribeEvent;
import app.follow.recommend.FollowListPresenter;
import app.follow.FollowManager;
import app.core.news.profile.DetailReadMoreCallback;
import app.core.news.profile.event.UserRefreshEvent;
import app.core.news.profile.observer.FollowRecommendObserver;
import app.user.contract.UserInfoView;
import app.telephony.signal.StringUtils;
import app.core.news.tribe.event.TribeJoinEvent;
import app.push.notify.NewsUtils;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.data.UserBadge;
import com.fentedex.common.mvpbase.BaseFragment;
import com.fentedex.common.report.Report;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.holder.FollowRecommendListData;
import com.fentedex.news.chat.ChatActivity;
import com.fentedex.news.chat.data.UserInfo;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.follow.FollowRecommendDialog;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.widget.LeagueCollapsibleToolbar;
import com.fentedex.news.myfollow.MyFollowersActivity;
import com.fentedex.news.myfollow.MyFollowingActivity;
import com.fentedex.news.newsdetail.ReaderSwitchDialog;
import com.fentedex.news.tribe.MyTribesActivity;
import com.fentedex.news.user.contract.UserInfoContract$Model;
import com.fentedex.news.user.model.UserInfoModel;
import com.fentedex.news.user.presenter.UserInfoPresenter;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.HeaderImageView;
import com.fentedex.news.widget.ReadMoreTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;


/**
 * Serves three roles at once: the presenter's view, the click listener for every header control,
 * and the follow listener for the follow button.
 */
public class UserInfoFragment extends BaseFragment<UserInfoPresenter, UserInfoModel>
        implements UserInfoView, View.OnClickListener, FollowButton.FollowListener {

    /**
     * True when the argument id equals the logged-in account id. It is set in onCreate and read by
     * initView, showAccountInfo and the event subscriptions, so it must be set before the view is
     * built.
     */
    public boolean isSelf;
    /**
     * Read from the "ARG_USER_ID" argument in onCreate; it stays null when the fragment has no
     * arguments.
     */
    public String userId;
    /**
     * Pages for the ViewPager adapter; initView fills it once from initFragments.
     */
    public List<Fragment> fragments = new ArrayList<>(8);
    /**
     * Tab titles for the adapter; initTitles returns an empty list, so this stays empty and the
     * tab bar is hidden.
     */
    public ArrayList<String> titles = new ArrayList<>(8);
    /** The whole profile page; MeFragment hides it while another screen covers the tab. */
    public View contentView;
    public View statusBarView;
    public View menuView;
    /**
     * Made visible only when the host is MainActivity and its hasUnreadMe flag is set.
     */
    public AppCompatImageView redPointView;
    public View backView;
    public View editView;
    public TextView editTipView;
    public HeaderImageView avatarView;
    public TextView nameView;
    /**
     * Always gets the same text as nameView in showAccountInfo.
     */
    public TextView nameWhiteView;
    public TextView userTagView;
    public View followersContainer;
    public TextView numFollows;
    public View followingContainer;
    public TextView postView;
    public View tribesContainer;
    public TextView numFollowing;
    public TextView numTribes;
    public ViewGroup followButtonContainer;
    public ViewGroup bioEmptyContainer;
    public ViewGroup topButtonContainer; // menu, back, edit container
    public LeagueCollapsibleToolbar headerContainer;

    public FollowButton followButton;
    public TextView messageButton;
    public AppCompatImageView recommendIcon;

    public TextView addBioView; // add bio
    public ReadMoreTextView detailText;

    /**
     * Created lazily by the follow-tip runnable in showAccountInfo and dismissed in onPause or
     * when the follow button is clicked.
     */
    public PopupWindow followTipPopup;
    /**
     * Holds the most recent recommendation dialog, so the recommend icon can reopen it with the
     * same listData.
     */
    public FollowRecommendDialog followRecommendDialog;

    /**
     * Last non-null data passed to showAccountInfo; null until the first load. The avatar click,
     * the message click and onFollow all read it.
     */
    public AccountInfo accountInfo;
    /**
     * Collects the bus subscriptions made in onCreate; they are released in onDestroy.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public TabLayout tabLayout;
    public AppBarLayout appBar;
    public ViewPager viewPager;
    /**
     * Base app bar height set in initView, before the tag and the expanded bio are added;
     * adjustHeaderHeight always starts from this value.
     */
    public int headerHeight;


    /**
     * May be null; the user-tag click checks it before opening the help page.
     */
    public UIBusService uiBusService = AppUtils.getService(UIBusService.class);
    /**
     * Set as a side effect of initFragments. showUserBadges reads it without a null check, so that
     * path relies on initView having run.
     */
    public NewsListFragment newsListFragment;

    /**
     * Rebuilds the app bar height from headerHeight. It adds the full height of the user tag when
     * the tag is visible, and every bio line past the second when the bio is expanded. Example:
     * with a 40 px line height and an expanded five-line bio, it adds (5 - 2) * 40 = 120 px.
     */
    public void adjustHeaderHeight() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        params.height = headerHeight;
        if (userTagView.getVisibility() == View.VISIBLE) {
            int lines = userTagView.getLineCount();
            int lHeight = userTagView.getLineHeight();
            params.height += Math.max(0, lHeight * lines);
        }
        // Subtracting 2 means only lines beyond the second add height; Math.max stops a one-line
        // bio from shrinking the bar.
        if (!detailText.collapsed) {
            int lines = detailText.getLineCount() - 2;
            int lHeight = detailText.getLineHeight();
            params.height += Math.max(0, lHeight * lines);
        }
        // The new params are set and a layout is requested so the CoordinatorLayout picks up the
        // height at once.
        appBar.setLayoutParams(params);
        appBar.requestLayout();
    }

    /**
     * isDown is true while the recommendation dialog is open and shows the up arrow. On false, the
     * icon shows the down arrow and gets a click listener that reopens the last dialog's data. The
     * click listener is attached only in the false branch.
     */
    public final void showRecommendIcon(boolean isDown) {
        if (isDown) {
            recommendIcon.setImageResource(R.drawable.ic_follow_up);
        } else {
            recommendIcon.setImageResource(R.drawable.ic_follow_down);
            recommendIcon.setOnClickListener(v -> {
                if (followRecommendDialog != null) {
                    showFollowRecommend(followRecommendDialog.listData);
                }
            });
        }
        recommendIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the follow through FollowManager. On success it stores the new flag and rebinds; on
     * error it rebinds the unchanged accountInfo, which returns the button to the stored state.
     */
    public final void followLabel(FollowLabelData labelData) {
        FollowManager.getInstance().toggleFollow(labelData, new FollowManager.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollowed) {
                // accountInfo is non-null here because onFollow returns early when it is null.
                accountInfo.isFollowed = isFollowed;
                showAccountInfo(accountInfo);
            }

            @Override
            public void onError(@Nullable Throwable t) {
                showAccountInfo(accountInfo);
            }
        });
        // labelData.isFollowed holds the state before the toggle, so this branch runs for a new
        // follow. The recommendation request starts right away, alongside the toggle rather than
        // after it.
        if (!labelData.isFollowed) {
            UserInfoPresenter presenter = mPresenter;
            presenter.model.getFollowRecommendList(userId)
                    .subscribe(new FollowRecommendObserver(presenter, userId));
        }
    }

    //
    // presenter
    //

    @Override
    public void showUserBadges(List<UserBadge> userBadges) {
        // Ignores results once the fragment is detached or not added, and ignores a null list.
        if (!isAdded() || isDetached() || userBadges == null) {
            return;
        }
        // If the news list has no presenter yet, the badges are kept in its field; otherwise they
        // go straight to its FollowListPresenter.
        if (newsListFragment.presenter == null) {
            newsListFragment.userBadges = userBadges;
        } else {
            ((FollowListPresenter) newsListFragment.presenter).updateBadges(userBadges);
        }
    }

    //
    // view
    //

    @Override
    public void initView(View view) {
        // Binds every view, then sets visibility by isSelf and host, sizes the top row and edit
        // tip for the status bar, builds the one-page pager, and sets the base header height.
        appBar = view.findViewById(R.id.app_bar);
        tabLayout = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.vp_content);
        topButtonContainer = view.findViewById(R.id.top_button_container);
        headerContainer = view.findViewById(R.id.header_container);

        statusBarView = view.findViewById(R.id.view_status_bar);
        menuView = view.findViewById(R.id.iv_menu);
        redPointView = view.findViewById(R.id.iv_red_point);
        backView = view.findViewById(R.id.iv_back);
        editView = view.findViewById(R.id.tv_edit);
        editTipView = view.findViewById(R.id.tv_edit_tip);

        avatarView = view.findViewById(R.id.iv_logo);
        nameView = view.findViewById(R.id.tv_name);
        userTagView = view.findViewById(R.id.tv_user_tag);
        // Starts hidden; showAccountInfo shows it only when the tag text is non-empty.
        userTagView.setVisibility(View.GONE);
        nameWhiteView = view.findViewById(R.id.tv_name_white);
        postView = view.findViewById(R.id.tv_post);
        bioEmptyContainer = view.findViewById(R.id.bio_empty_container);
        addBioView = view.findViewById(R.id.tv_add_bio);
        detailText = view.findViewById(R.id.tv_detail);

        followersContainer = view.findViewById(R.id.followers_container);
        followingContainer = view.findViewById(R.id.following_container);

        tribesContainer = view.findViewById(R.id.tribes_container);
        // The tribes count is shown only when UrlConfig.isNonArabic() is true.
        tribesContainer.setVisibility(UrlConfig.isNonArabic() ? View.VISIBLE : View.GONE);


        numFollows = view.findViewById(R.id.tv_num_follows);
        numFollowing = view.findViewById(R.id.tv_num_following);
        numTribes = view.findViewById(R.id.tv_num_tribe);

        followButtonContainer = view.findViewById(R.id.view_fb_container);
        followButton = view.findViewById(R.id.fb_follow);
        messageButton = view.findViewById(R.id.tv_message);
        recommendIcon = view.findViewById(R.id.iv_recommend);


        // The own profile shows menu and edit but no follow row. Other profiles show back and the
        // follow row, and only they register the message and follow listeners.
        if (isSelf) {
            menuView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.INVISIBLE);
            editView.setVisibility(View.VISIBLE);
            followButtonContainer.setVisibility(View.GONE);
            // The flag is written only when the delayed hide runs 5000 ms later. Until then, the
            // tip shows again each time the view is built.
            if (!SharedPrefsHelper.getNewsPrefs().getBoolean("SP_KEY_PROFILE_EDIT_TIP_SHOWED", false)) {
                editTipView.setVisibility(View.VISIBLE);
                editTipView.postDelayed(() -> {
                    editTipView.setVisibility(View.GONE);
                    SharedPrefsHelper.getNewsPrefs().edit().putBoolean("SP_KEY_PROFILE_EDIT_TIP_SHOWED", true).apply();
                }, 5000);
            } else {
                editTipView.setVisibility(View.GONE);
            }
        } else {
            menuView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.INVISIBLE);
            followButtonContainer.setVisibility(View.VISIBLE);
            editTipView.setVisibility(View.GONE);
            messageButton.setOnClickListener(this);
            followButton.setFollowListener(this);
        }

        // Inside UserInfoActivity, a back button replaces the menu even on the own profile.
        if (getActivity() instanceof UserInfoActivity) {
            menuView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.VISIBLE);
        }

        menuView.setOnClickListener(this);
        backView.setOnClickListener(this);
        editView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        userTagView.setOnClickListener(this);
        addBioView.setOnClickListener(this);
        followersContainer.setOnClickListener(this);
        followingContainer.setOnClickListener(this);
        tribesContainer.setOnClickListener(this);


        if (getActivity() != null) {
            // Posted so the extra status bar height is added to the minimum height after the
            // toolbar's first layout pass.
            headerContainer.post(() -> headerContainer.setMinimumHeight(
                    headerContainer.getMinimumHeight() + NewsUtils.getStatusBarHeight(getActivity())));

            ViewGroup.LayoutParams params = topButtonContainer.getLayoutParams();
            // Top button row height is the status bar plus 56 dp. Example: a 72 px status bar at
            // density 3 gives 72 + 168 = 240 px.
            params.height = NewsUtils.getStatusBarHeight(getActivity())
                    + AppUtils.dpToPxForContext(getActivity(), 56);
            topButtonContainer.setLayoutParams(params);

            NewsUtils.applyStatusBarHeight(getActivity(), statusBarView);

            // The edit tip's top margin is the status bar plus 40 dp, so it moves with the status
            // bar height.
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) editTipView.getLayoutParams();
            params2.topMargin = NewsUtils.getStatusBarHeight(getActivity())
                    + AppUtils.dpToPxForContext(getActivity(), 40);
            editTipView.setLayoutParams(params2);
        }

        fragments.addAll(initFragments());
        titles.addAll(initTitles());
        LeagueAdapter adapter = new LeagueAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side alive, although initFragments supplies one page.
        viewPager.setOffscreenPageLimit(3);
        // titles is always empty from initTitles, so the tab bar is hidden here.
        if (titles.isEmpty()) {
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.setupWithViewPager(viewPager);

        // 计算appBar高度
        int defaultDistance = isSelf
                ? AppUtils.dpToPxForContext(BaseApplication.instance, 238) : AppUtils.dpToPxForContext(BaseApplication.instance, 280);
        // Example: a 72 px status bar at density 3 gives 72 + 238 * 3 = 786 px for the own profile
        // and 72 + 840 = 912 px for others.
        headerHeight = NewsUtils.getStatusBarHeight(BaseApplication.instance) + defaultDistance;

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        params.height = headerHeight;
        appBar.setLayoutParams(params);

        // Bio expand and collapse notices go to DetailReadMoreCallback, which is given this
        // fragment.
        detailText.setCallBack(new DetailReadMoreCallback(this));

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            // Reads the host's unread flag once, at view creation.
            boolean hasUnread = ((MainActivity) activity).hasUnreadMe;
            redPointView.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that arrive while the activity is finishing or after the fragment has
        // detached.
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isDetached()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            // The edit link and the empty-bio prompt both open the same editor.
            case R.id.tv_edit:
            case R.id.tv_add_bio:
                UserInfoEditActivity.start(getActivity());
                break;
            case R.id.iv_menu:
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    // Opening the drawer also dismisses MainActivity's popup and clears its
                    // reference.
                    mainActivity.drawerLayout.openDrawer(Gravity.START);
                    if (mainActivity.popupWindow != null) {
                        mainActivity.popupWindow.dismiss();
                        mainActivity.popupWindow = null;
                    }
                }
                break;
            case R.id.iv_logo:
                // Before the first load, accountInfo is null and tapping the avatar does nothing.
                if (accountInfo != null) {
                    UserAvatarPreviewActivity.start(getActivity(), isSelf, accountInfo.avatar);
                }
                break;
            case R.id.followers_container:
                // Passes the shown profile's id, which may differ from the logged-in user.
                MyFollowersActivity.start(getActivity(), userId);
                break;
            case R.id.following_container:
                MyFollowingActivity.start(getActivity(), userId);
                break;
            case R.id.tribes_container:
                MyTribesActivity.launch(getActivity(), userId);
                break;
            case R.id.tv_message:
                // analytic, need login
                Report.Builder builder = new Report.Builder();
                // The Message event is reported before the login check, so it is sent even if
                // login is cancelled.
                builder.action = "Message";
                Analytics.reportOrQueue(builder.build());
                // The chat opens in the login callback. Once the profile is loaded, the chat gets
                // the nickname and avatar too; otherwise it gets only the id.
                AccountHelper.getInstance().openLoginPage(getActivity(), (account, online) -> {
                    if (accountInfo != null) {
                        UserInfo toUser = new UserInfo(userId, accountInfo.nickname, accountInfo.avatar);
                        ChatActivity.start(getContext(), toUser);
                    } else {
                        ChatActivity.start(getContext(), userId);
                    }
                });
                break;
            case R.id.tv_user_tag:
                if (uiBusService != null) {
                    // The help URL carries the language, the stored country, the shown profile id
                    // as pid and the viewer id as uid.
                    String url = UrlConfig.verificationHelpUrl + "&lang=" + CountryManager.getLanguageCode()
                            + "&country=" + CountryManager.getStoredCountry();
                    String uid = AccountHelper.getInstance().userId;
                    // A null or empty viewer id becomes "" so that the word null is never joined
                    // into the query.
                    uid = TextUtils.isEmpty(uid) ? "" : uid;
                    url += "&pid=" + userId + "&uid=" + uid;
                    uiBusService.openUri(Uri.parse(url), null);
                }
                break;
        }
    }

    /**
     * Returns an immutable empty list; titles is only appended to, so it never needs to change
     * this list.
     */
    private List<String> initTitles() {
        return Collections.emptyList();
    }

    /**
     * Builds the single news list page for this user and keeps it in newsListFragment for later
     * data handoff.
     */
    private List<Fragment> initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        newsListFragment = NewsListFragment.newInstance(userId, 8);
        fragments.add(newsListFragment);

        return fragments;
    }

    //
    // life
    //

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // isSelf depends on userId, so the id is read before the comparison. TextUtils.equals
        // treats two nulls as equal.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("ARG_USER_ID");
            isSelf = TextUtils.equals(AccountHelper.getInstance().userId, userId);
        }

        // For any profile, a refresh event reloads both account info and badges on the main
        // thread.
        disposables.add(RxBus.Holder.INSTANCE.toObservable(UserRefreshEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(p -> {
                    mPresenter.loadAccountInfo(userId, isSelf);
                    mPresenter.loadUserBadges(userId);
                }));

        // The own profile also reloads account info after profile edits, tribe unfollows or joins,
        // and feed state changes, since these can change the counts.
        if (isSelf) {
            disposables.add(RxBus.Holder.INSTANCE.toObservable(ProfileUpdateEvent.class)
                    .compose(RxSchedulers::subscribeOnAndroidMain)
                    .subscribe(p -> mPresenter.loadAccountInfo(userId, isSelf)));

            disposables.add(RxBus.Holder.INSTANCE.toObservable(UnFollowTribeEvent.class)
                    .compose(RxSchedulers::subscribeOnAndroidMain)
                    .subscribe(p -> mPresenter.loadAccountInfo(userId, isSelf)));

            disposables.add(RxBus.Holder.INSTANCE.toObservable(FeedState.class)
                    .compose(RxSchedulers::subscribeOnAndroidMain)
                    .subscribe(p -> mPresenter.loadAccountInfo(userId, isSelf)));

            disposables.add(RxBus.Holder.INSTANCE.toObservable(TribeJoinEvent.class)
                    .compose(RxSchedulers::subscribeOnAndroidMain)
                    .subscribe(p -> mPresenter.loadAccountInfo(userId, isSelf)));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in contentView for outside code that toggles the page.
        View v = inflater.inflate(R.layout.fragment_user_info, container, false);
        contentView = v;
        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions live until onDestroy, not onDestroyView, so they cover the whole fragment
        // lifetime.
        RxBus.disposeCompositeIfActive(disposables);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the follow tip from staying on screen after the fragment leaves the foreground.
        if (followTipPopup != null && followTipPopup.isShowing()) {
            followTipPopup.dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The own profile is drawn at once from the cached AccountHelper account, before the
        // presenter's reload arrives.
        if (isSelf) {
            showAccountInfo(AccountHelper.getInstance().accountInfo);
        }
    }

    @Override
    public void showAccountInfo(AccountInfo data) {

        // Returns early when detached or when the data is null, so the previous content stays on
        // screen.
        if (isDetached()) {
            return;
        }
        if (data == null) {
            return;
        }
        accountInfo = data;

        // Same handoff as the badges: stored in fields before the list's presenter exists,
        // otherwise pushed through FollowListPresenter.
        if (newsListFragment != null) {
            if (newsListFragment.presenter == null) {
                newsListFragment.accountInfo = data;
                newsListFragment.isOwner = isSelf;
                newsListFragment.accountFrom = userId;
            } else {
                ((FollowListPresenter) newsListFragment.presenter).updateAccountInfo(data, isSelf, userId);
            }
        }
        // An empty avatar URL falls back to the default drawable instead of loading.
        if (!TextUtils.isEmpty(data.avatar)) {
            ImageUtils.loadWithPlaceholder(getContext(), data.avatar, avatarView, R.drawable.ic_avatar_default,
                    R.drawable.ic_avatar_default);
        } else {
            avatarView.setImageResource(R.drawable.ic_avatar_default);
        }
        // ArticleSource carries only the VIP flag, role and decoration to the avatar view.
        ArticleSource avatarConfig = new ArticleSource();
        avatarConfig.isVip = data.isVIP;
        avatarConfig.role = data.role;
        avatarConfig.decoration = data.decoration;
        avatarView.setPublisher(avatarConfig);

        userTagView.setText(data.userTag);
        userTagView.setVisibility(TextUtils.isEmpty(data.userTag) ? View.GONE : View.VISIBLE);

        // The bio is reset only when its text changes, so reloads with the same bio keep it
        // expanded. A changed bio is collapsed, and the callback is told so the header can shrink.
        if (!TextUtils.equals(detailText.getText(), data.bio)) {
            detailText.setText(data.bio);
            // collapse the bio again when it changes
            if (!detailText.collapsed) {
                detailText.collapsed = true;
                detailText.refreshText();
                ReadMoreTextView.CallBack callBack = detailText.callBack;
                if (callBack != null) {
                    callBack.onCollapse();
                }
            }
        }


        // 自己的账号
        if (isSelf) {
            // The own name comes from AccountHelper's display name, not from data.nickname.
            nameView.setText(AccountHelper.getInstance().getDisplayName());
            nameWhiteView.setText(AccountHelper.getInstance().getDisplayName());

            // An empty own bio swaps in the add-bio prompt. INVISIBLE keeps the bio's space
            // reserved.
            if (TextUtils.isEmpty(data.bio)) {
                detailText.setVisibility(View.INVISIBLE);
                bioEmptyContainer.setVisibility(View.VISIBLE);
            } else {
                detailText.setVisibility(View.VISIBLE);
                bioEmptyContainer.setVisibility(View.INVISIBLE);
            }
            followButtonContainer.setVisibility(View.GONE);
        } else {
            // For other users the nickname is shown, falling back to the id when the nickname is
            // empty.
            nameView.setText(NewsUtils.pickNonEmpty(data.nickname, data.id));
            nameWhiteView.setText(NewsUtils.pickNonEmpty(data.nickname, data.id));
            detailText.setVisibility(View.VISIBLE);
            bioEmptyContainer.setVisibility(View.INVISIBLE);
            followButtonContainer.setVisibility(View.VISIBLE);

            followButton.setFollowed(data.isFollowed);

            // The follow tip appears on at most two views across launches; a counter in prefs
            // tracks this. Example: counter 0 shows the tip and writes 1, the next view writes 2,
            // and later views skip the tip. A follow click pins the counter at 2.
            if (!data.isFollowed) {
                // not followed yet: hide the recommend icon
                recommendIcon.setVisibility(View.GONE);

                // Increment every show times
                final int showTimes = SharedPrefsHelper.getNewsPrefs().getInt("sp_key_follow_tip_show_times", 0);

                // Show follow tip times < 2, 初始值 0
                if (showTimes < 2) {
                    // Posted so the follow button and app bar are laid out before the popup is
                    // anchored.
                    followButton.post(() -> {

                        // Increase increment show times
                        SharedPrefsHelper.getNewsPrefs().edit().putInt("sp_key_follow_tip_show_times", (showTimes + 1 /*Increase showTimes*/)).apply();

                        // Rechecked inside the runnable, because the fragment can detach between
                        // the post and the run.
                        if (getContext() != null && !isDetached()) {
                            // Create follow tip popupWindow
                            if (followTipPopup == null || !followTipPopup.isShowing()) {
                                // Create popup view
                                TextView textView = new TextView(getContext());
                                textView.setTextSize(14);
                                textView.setLayoutParams(new WindowManager.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                textView.setTextColor(Color.WHITE);
                                textView.setGravity(Gravity.CENTER);
                                textView.setText(BaseApplication.instance.getString(R.string.follow_tip));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    textView.setTextAppearance(R.style.FontStyleNormal);
                                } else {
                                    textView.setTextAppearance(getContext(), R.style.FontStyleNormal);
                                }
                                textView.setBackgroundResource(R.drawable.pop_follow_mid);
                                followTipPopup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                // The measured width is needed only for the right-to-left offset
                                // below.
                                textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                int popupWidth = textView.getMeasuredWidth();

                                // CAlculate popupWindowOffset
                                int popupWindowOffset = 0;
                                // In right-to-left layouts, the x offset pushes the popup to the
                                // right edge. Example: a 1080 px screen and a 400 px popup give
                                // 680 px; a popup wider than the screen gives 0.
                                if (NewsUtils.isRtlLayout(getContext())) {
                                    // 屏幕宽度
                                    int screenWidth = AppUtils.getScreenWidth(BaseApplication.instance);
                                    popupWindowOffset = Math.max(0, screenWidth - popupWidth);
                                }

                                // No animation and no focus; touches outside the popup dismiss it.
                                followTipPopup.setAnimationStyle(0);
                                followTipPopup.setFocusable(false);
                                followTipPopup.setOutsideTouchable(true);

                                // Show popup
                                if (!isDetached()) {
                                    // Anchored at the bottom of the app bar and raised 26 dp.
                                    PopupWindowCompat.showAsDropDown(followTipPopup, appBar,
                                            popupWindowOffset, AppUtils.dpToPxForContext(BaseApplication.instance, -26), Gravity.BOTTOM);
                                }
                            }
                        }
                        // Registered on every run of the runnable, even when no popup was created.
                        // A click dismisses any tip and stops it from showing again.
                        followButton.setClickListtener(() -> {
                            if (followTipPopup != null) {
                                followTipPopup.dismiss();
                                SharedPrefsHelper.getNewsPrefs().edit().putInt("sp_key_follow_tip_show_times", 2).apply();
                            }
                        });
                    });
                }
            }
        }


        // Zero or one post uses the singular string with the raw number; larger counts use the
        // plural string with formatCount.
        if (data.posts <= 1) {
            postView.setText(BaseApplication.instance.getString(R.string.n_post, String.valueOf(data.posts)));
        } else {
            postView.setText(BaseApplication.instance.getString(R.string.n_posts, StringUtils.formatCount(data.posts)));
        }
        numFollows.setText(StringUtils.formatCount(data.followers));
        numFollowing.setText(StringUtils.formatCount(data.following));
        numTribes.setText( StringUtils.formatCount(data.tribes));
        // Posted so the tag and bio line counts are measured with the new text before the height
        // is recomputed.
        appBar.post(this::adjustHeaderHeight);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload while the parent fragment is hidden; otherwise each resume reloads
        // account info and badges.
        if (getParentFragment() != null && getParentFragment().isHidden()) {
            return;
        }
        mPresenter.loadAccountInfo(userId, isSelf);
        mPresenter.loadUserBadges(userId);
    }

    @Override
    public void loadData() {

    }


    @Override
    public void showFollowRecommend(FollowRecommendListData data) {
        // An empty recommendation list shows nothing and leaves the icon unchanged.
        if (isDetached()) return;
        if (data.getSize() == 0) return;
        if (getActivity() == null) return;
        int[] location = new int[2];
        followButton.getLocationOnScreen(location);
        // The dialog's y position is the follow button's bottom edge in screen coordinates minus
        // the status bar height. Example: top 300, height 90 and a 72 px status bar give 318.
        followRecommendDialog = new FollowRecommendDialog(getActivity(), data,
                location[1] + followButton.getHeight() - NewsUtils.getStatusBarHeight(BaseApplication.instance),
                "me_page_recommended");
        followRecommendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog switches the icon to the down arrow and makes it reopen the
                // same data.
                showRecommendIcon(false);
            }
        });
        followRecommendDialog.show();
        showRecommendIcon(true);
    }

    @Override
    public void onFollow(FollowButton followButton) {
        // Ignores clicks until the profile has loaded.
        if (accountInfo == null) return;

        // Built from the current state, so isFollowed is the value before the toggle, which
        // followLabel relies on.
        final FollowLabelData labelData = new FollowLabelData();
        labelData.id = userId;
        labelData.isFollowed = accountInfo.isFollowed;
        labelData.displayName = labelData.name = accountInfo.nickname;
        labelData.logo = accountInfo.avatar;
        labelData.followType = "User";

        // Analytics
        Report.Builder builder = new Report.Builder();
        builder.itemId = labelData.id;
        builder.actionParam = labelData.followType;
        // The reported action is chosen from the current state: unfollow when already followed,
        // follow otherwise.
        if (accountInfo.isFollowed) {
            builder.action = "unfollow";
        } else {
            builder.action = "follow";
        }
        builder.refer = "editor_mainpage_follow";
        builder.sourceType = "2";
        Analytics.reportOrQueue(builder.build());

        // Unfollowing needs confirmation. The button is first reset to the stored state; confirm
        // shows progress and toggles, and cancel only closes the dialog. Following toggles
        // straight away.
        if (followButton.followed) {
            followButton.setFollowed(accountInfo.isFollowed);
            if (getActivity() != null) {
                ReaderSwitchDialog dialog = new ReaderSwitchDialog(getActivity());
                String userName = NewsUtils.pickNonEmpty(accountInfo.nickname, accountInfo.id);
                String sure = BaseApplication.instance.getString(R.string.you_sure_to_unfollow, userName);
                dialog.messageView.setText(sure);
                String okLabel = BaseApplication.instance.getString(R.string.ok);
                dialog.confirmView.setText(okLabel);
                dialog.listener = new ReaderSwitchDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        followButton.showProgress();
                        followLabel(labelData);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                };
                dialog.show();
            }
        } else {
            followLabel(labelData);
        }
    }

}

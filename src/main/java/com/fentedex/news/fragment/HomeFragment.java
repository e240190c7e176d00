/*
 * Hosts the home screen's channel pager and the rotating hot-search hint above it. onViewCreated
 * builds two parallel lists, channels and fragments, one entry per tab at the same index. The
 * lists hold a tribes or follow tab, then for_you, then hot, then an optional push tab parsed from
 * config. They are handed to NewsPagerAdapter and the tab layout, and for_you is selected.
 * PageHandler keeps a weak reference to the fragment plus rotateIndex and steps through
 * hotSearches every 5000 ms. onClick reads the same rotateIndex to pass the shown word and the
 * previous word to SearchActivity. Lifecycle and hidden-state callbacks start and stop the
 * rotation and forward visibility to the current child page.
 */
package com.fentedex.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseApplication;
import app.config.UrlConfig;
import app.network.ServiceFactory;
import app.analytics.Analytics;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.ads.AppConfig;
import app.ads.ChannelManager;
import app.feed.ui.HomeDataObserver;
import app.push.notify.NewsUtils;

import com.fentedex.common.report.Report;
import com.fentedex.news.adapter.NewsPagerAdapter;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.search.data.HotSearch;
import com.fentedex.news.search.net.SearchApiService;
import com.fentedex.news.search.ui.SearchActivity;
import com.fentedex.news.tribe.TribesFragment;
import com.fentedex.news.widget.SlidingTabLayout;
import com.transsnet.news.more.gh.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class HomeFragment extends NewsBaseFragment implements SlidingTabLayout.TabSelectListener,
        ViewPager.OnPageChangeListener, ViewSwitcher.ViewFactory, View.OnClickListener {
    /**
     * Starts at 0, so the one-hour check in onResume passes on the first resume and hot searches
     * are requested.
     */
    public long lastSearchLoadTime = 0L;
    public RtlViewPager viewPager;
    /**
     * Released in onDestroy through RxBus.disposeIfActive.
     */
    public Disposable disposable;

    public TextSwitcher searchSwitcher;
    public PageHandler handler;
    public FollowRecommendFragment followFragment;
    public TribesFragment tribesFragment;
    public ViewGroup headerContainer;
    public String pushChannelId;

    /**
     * Kept in lockstep with channels: index i in one describes the same tab as index i in the
     * other, which the adapter, selectChannel and onPageSelected rely on.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<ChannelData> channels = new ArrayList<>();
    /**
     * Read by PageHandler for rotation and by onClick to recover the displayed word.
     */
    public final ArrayList<HotSearch> hotSearches = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, so onResume, onPause and onHiddenChanged
        // can post to or clear it.
        handler = new PageHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewsUtils.applyStatusBarHeight(getActivity(), view.findViewById(R.id.status_bar));
        headerContainer = view.findViewById(R.id.header_container);
        SlidingTabLayout tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.news_content);
        searchSwitcher = view.findViewById(R.id.text_switcher);
        View search = view.findViewById(R.id.search);
        View searchBtn = view.findViewById(R.id.search_btn);

        search.setOnClickListener(this);
        searchBtn.setOnClickListener(this);

        // Both lists are cleared before rebuilding so a recreated view does not add duplicate
        // tabs.
        channels.clear();
        fragments.clear();

        // The first tab is tribes when isNonArabic is true. Otherwise it is follow, and only when
        // createTopicChannel returns non-null, so the pager ends up with two to four tabs.
        if (UrlConfig.isNonArabic()) {
            channels.add(ChannelManager.createTribesChannel());
            tribesFragment = new TribesFragment();
            fragments.add(tribesFragment);
        } else {
            ChannelData followChannel = ChannelManager.createTopicChannel();
            // Follow Tab
            if (followChannel != null) {
                channels.add(followChannel);
                followFragment = FollowRecommendFragment.newInstance("Follow");
                fragments.add(followFragment);
            }
        }

        channels.add(ChannelManager.createForYouChannel());
        Fragment foryouFragment = new ForyouFragment();
        // selectChannel("for_you") below finds this tab only if createForYouChannel's channelId is
        // that same string.
        Bundle foryouArgs = new Bundle();
        foryouArgs.putString("channel_id", "for_you");
        foryouFragment.setArguments(foryouArgs);
        fragments.add(foryouFragment);

        // News tab
        ChannelData newsTab = new ChannelData("hot", BaseApplication.instance.getString(R.string.hot), true, "", 0);

        channels.add(newsTab);
        fragments.add(new NewsFragment());

        String pushTab = AppConfig.getPushChannelTab();
        if (!TextUtils.isEmpty(pushTab)) {
            // <channel_name>|<channel_id>|<refer_id>
            String[] tabArray = pushTab.split("\\|");
            // Only exactly three parts add a push tab. Example: "Name|Id|Ref" gives name, cid and
            // referId, and PushFragment gets param1 = Name and param2 = Ref. "Name|Id|" splits
            // into two parts, because split drops trailing empty strings, so it is ignored.
            if (tabArray.length == 3) {
                String name = tabArray[0];
                String cid = tabArray[1];
                String referId = tabArray[2];
                // add push tab
                ChannelData pushChannel = new ChannelData();
                pushChannel.channelName = name;
                pushChannel.channelId = cid;
                pushChannel.imgUrl = null;
                // Kept for the push-tab click report in onPageSelected.
                pushChannelId = cid;
                channels.add(pushChannel);
                PushFragment pushFragment = new PushFragment();
                Bundle bundle = new Bundle();
                bundle.putString("param1", name);
                bundle.putString("param2", referId);
                pushFragment.setArguments(bundle);
                fragments.add(pushFragment);
            }
        }

        NewsPagerAdapter adapter = new NewsPagerAdapter(getChildFragmentManager(), fragments, channels);
        viewPager.setAdapter(adapter);

        // Selection happens before the page-change listener is attached, so this initial jump does
        // not trigger onPageSelected or its channel report.
        selectChannel("for_you");

        // A limit of 10 exceeds the most tabs built here, so every child page stays alive rather
        // than being torn down when off-screen.
        viewPager.setOffscreenPageLimit(10);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(this);
        // The factory must be set before setCurrentText, since the switcher builds its child text
        // views through makeView.
        searchSwitcher.setFactory(this);
        searchSwitcher.setCurrentText(getString(R.string.search_more));
    }

    /**
     * Moves to the first tab whose channelId equals the argument, and does nothing if there is no
     * match or no pager yet.
     */
    public void selectChannel(@NonNull String channelId) {
        //noinspection ConstantConditions
        if (viewPager == null) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (channelId.equals(channels.get(i).channelId)) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public View makeView() {
        // ViewSwitcher.setFactory calls this twice to build the two views that it alternates
        // between.
        TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(16);
        textView.setTextColor(getResources().getColor(R.color.black_d9));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * Only one rotation message is allowed in the queue; because handleMessage re-posts itself, a
     * second one would start a parallel chain that rotates twice as often.
     */
    public final void scheduleHotSearchRotate() {
        if (!handler.hasMessages(PageHandler.MSG_DELAYED_ROTATE_HOT_SEARCH)) {
            handler.sendEmptyMessageDelayed(PageHandler.MSG_DELAYED_ROTATE_HOT_SEARCH, 1500);
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The hot search word currently shown and the one shown before it.
        PageHandler pageHandler = this.handler;
        HomeFragment fragment = pageHandler.fragmentRef.get();
        Pair<String, String> pair;
        // rotateIndex is incremented before a word is displayed, so the visible word sits at
        // rotateIndex mod size. Example: size 3 and rotateIndex 4 give one = index 1 (shown) and
        // two = index 0 (previous). Fewer than 2 words or a negative index means the placeholder
        // is shown.
        if (fragment != null && fragment.getContext() != null && pageHandler.rotateIndex >= 0
                && fragment.hotSearches.size() >= 2) {
            int size = fragment.hotSearches.size();
            String one = fragment.hotSearches.get((pageHandler.rotateIndex + size) % size).name;
            String two = fragment.hotSearches.get((pageHandler.rotateIndex - 1 + size) % size).name;
            pair = new Pair<>(one, two);
        } else {
            pair = null;
        }
        // Without a usable pair, search opens with no prefilled words and the report carries no
        // action parameter.
        if (pair == null) {
            Report.Builder builder = new Report.Builder();
            builder.actionName = "button_click";
            builder.refer = "search_bar";
            Analytics.reportOrQueue(builder.build());

            SearchActivity.Companion.start(activity, null, null, 1);
        } else {
            HotSearch hotSearch = new HotSearch();
            hotSearch.name = pair.first;

            Report.Builder builder = new Report.Builder();
            builder.actionName = "button_click";
            builder.actionParam = hotSearch.name;
            builder.refer = "search_bar";
            Analytics.reportOrQueue(builder.build());

            SearchActivity.Companion.start(activity, pair.first, pair.second, 1);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // rotate hot search words.
        if (hidden) {
            // Hiding stops the rotation chain, and showing restarts it with a single queued
            // message.
            handler.removeMessages(PageHandler.MSG_DELAYED_ROTATE_HOT_SEARCH);
        } else {
            scheduleHotSearchRotate();
        }

        int position = viewPager.getCurrentItem();

        // When the screen is shown again, the ranking page inside follow and the popular tab of
        // tribes are asked to refresh.
        if (!hidden) {
            if (null != followFragment && null != followFragment.rankingFragment) {
                followFragment.rankingFragment.refreshIfVisible();
            }
            if (tribesFragment != null) {
                tribesFragment.refreshPopularTab();
            }
        }

        // Only the page currently in view receives the hidden state. ArticleListFragment gets its
        // flag and visibility update, plus a header update when shown; NewsFragment gets its user
        // visibility and, if it was already hinted visible, the hint is sent again.
        if (position < fragments.size() && position >= 0) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof ArticleListFragment) {
                ArticleListFragment f = (ArticleListFragment) fragment;
                f.hidden = hidden;
                f.updateVisibility();

                if (!hidden) {
                    f.updateHeaderVisibility();
                }
            } else if (fragment instanceof NewsFragment) {
                NewsFragment newsFragment = (NewsFragment) fragment;
                newsFragment.applyUserVisibility(!hidden);
                if (!hidden && newsFragment.getUserVisibleHint()) {
                    newsFragment.setUserVisibleHint(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeIfActive(disposable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rotation pauses with the fragment and is rescheduled in onResume.
        handler.removeMessages(PageHandler.MSG_DELAYED_ROTATE_HOT_SEARCH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 60 * 60 * 1000 = 3,600,000 ms, one hour since lastSearchLoadTime; results go to
        // HomeDataObserver.
        if (System.currentTimeMillis() - lastSearchLoadTime >= 60 * 60 * 1000) {
            ServiceFactory.create(SearchApiService.class).searchHot()
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(new HomeDataObserver(this));
        }
        scheduleHotSearchRotate();
    }

    @Override
    public void onTabReselected(int position) {
        // Reselecting a tab jumps straight to its page without a smooth scroll.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onTabSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (fragments.get(position) instanceof TribesFragment) {
            // Clear new tag status of tribe channel here.
            if (ChannelManager.createTribesChannel().isNew) {
                // Selecting the tribes page clears the stored new flag when the tribes channel
                // still reports isNew.
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("sp_key_tribe_channel_is_new", false).apply();
            }
            // Only NewsFragment gets the headline background; every other page type clears it to
            // none.
            headerContainer.setBackgroundResource(0);
        } else if (fragments.get(position) instanceof NewsFragment) {
            headerContainer.setBackgroundResource(R.drawable.headline_tab_bg);
        } else {
            // Opening the push tab is reported with the channel id saved from the config string.
            if (fragments.get(position) instanceof PushFragment) {
                Report.Builder builder = new Report.Builder();
                builder.channelId = pushChannelId;
                builder.actionName = "button_click";
                builder.refer = "push_channel_tab";
                Analytics.reportOrQueue(builder.build());
            }
            headerContainer.setBackgroundResource(0);
        }
        // Every selection within range is also reported with that page's channelId.
        if (channels != null && position >= 0 && position < channels.size()) {
            ChannelData channelData = channels.get(position);
            Report.Builder builder = new Report.Builder();
            builder.channelId = channelData.channelId;
            builder.actionName = "button_click";
            builder.refer = "channel";
            Analytics.reportOrQueue(builder.build());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Static with a WeakReference, so queued messages do not keep a destroyed fragment reachable;
     * each message is dropped once the fragment is gone or detached.
     */
    public static class PageHandler extends Handler {
        private static final int MSG_DELAYED_ROTATE_HOT_SEARCH = 123;
        /**
         * Resets rotateIndex to -1 without changing the displayed text.
         */
        private static final int MSG_RESET_ROTATE_INDEX = 1234;
        /**
         * A value of -1 means no hot word has been displayed yet, which onClick treats as the
         * placeholder state.
         */
        public int rotateIndex = -1;
        public final WeakReference<HomeFragment> fragmentRef;

        public PageHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            HomeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Context context = fragment.getContext();
            if (context == null) {
                return;
            }

            final int what = msg.what;
            if (what == MSG_DELAYED_ROTATE_HOT_SEARCH) {
                // Each tick advances the index, shows the word at rotateIndex mod size and
                // re-posts itself after 5000 ms. Example: with 3 words the shown indices run 0, 1,
                // 2, 0. With an empty list the index resets, the placeholder returns and the chain
                // stops until scheduleHotSearchRotate runs again.
                if (fragment.hotSearches.size() > 0) {
                    rotateIndex++;
                    fragment.searchSwitcher.setText(fragment.hotSearches.get(rotateIndex % fragment.hotSearches.size()).name);
                    sendMessageDelayed(obtainMessage(MSG_DELAYED_ROTATE_HOT_SEARCH), 5000);
                } else {
                    rotateIndex = -1;
                    fragment.searchSwitcher.setCurrentText(context.getString(R.string.search_more));
                }

            } else if (what == MSG_RESET_ROTATE_INDEX) {
                rotateIndex = -1;

            }
        }
    }
}

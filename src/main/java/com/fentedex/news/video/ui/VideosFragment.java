/*
 * Hosts the video channel tabs: one TabVideoListFragment per channel from ChannelManager, shown in
 * an RtlViewPager tied to a SlidingTabLayout. The shared VideoPlayerManager follows this fragment:
 * it pauses on pause, resumes when the fragment comes back unhidden, and is released when the
 * fragment is hidden. Each return to the screen compares the time since the last return with a
 * 20-minute interval and, past it, scrolls the current tab to the top and starts an auto refresh.
 * Showing or hiding also registers or drops the current tab's data observer.
 */
package com.fentedex.news.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.ChannelManager;
import app.player.core.manager.VideoPlayerManager;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.video.adapter.VideoPagerAdapter;
import com.fentedex.news.widget.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class VideosFragment extends NewsBaseFragment implements SlidingTabLayout.TabSelectListener {
    /**
     * Tab fragments in pager order; the pager's current item is used as an index into this list.
     */
    public final ArrayList<Fragment> fragmentList = new ArrayList<>();
    // The visible tab is refreshed again once the screen returns after 20 minutes.
    public final long refreshIntervalMs = 1200000L;
    /**
     * Starts at Long.MAX_VALUE so the first onResume never refreshes: the current time minus it is
     * about -9.2e18, far below 1,200,000. onHiddenChanged takes the absolute value, so a show
     * before any resume would refresh.
     */
    public long lastRefreshTime = Long.MAX_VALUE;
    public VideoPagerAdapter pagerAdapter;
    public boolean paused;
    public HashMap viewCache;

    public final void refreshCurrentTab() {
        if (!this.fragmentList.isEmpty()) {
            // The pager's current item is taken as an index into fragmentList; tabs that are not
            // BaseVideoListFragment are left alone.
            Object obj = this.fragmentList.get(((RtlViewPager) findViewCached(R.id.viewPager)).getCurrentItem());
            Fragment fragment = (Fragment) obj;
            if (fragment instanceof BaseVideoListFragment) {
                BaseVideoListFragment listFragment = (BaseVideoListFragment) fragment;
                // Jumps the list to position 0, then triggers the refresh layout's auto refresh;
                // either step is skipped if its view is missing.
                RecyclerView recyclerView = (RecyclerView) listFragment.findCachedView(R.id.ry);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) listFragment.findCachedView(R.id.smartRefreshLayout);
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    /**
     * Caches lookups against the fragment's root view; while there is no view it returns null and
     * caches nothing.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void onTabSelected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
        ((RtlViewPager) findViewCached(R.id.viewPager)).setCurrentItem(position, false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_video, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding releases the player; showing runs the 20-minute refresh check.
        if (hidden) {
            VideoPlayerManager manager = VideoPlayerManager.instance;
            if (manager != null) {
                manager.release();
            }
        }
        if (!hidden) {
            // Example: last stamp at 10:00 and a show at 10:25 give a 1,500,000 ms gap, above
            // 1,200,000, so the tab refreshes; the time is stamped again either way.
            if (Math.abs(System.currentTimeMillis() - this.lastRefreshTime) > this.refreshIntervalMs) {
                refreshCurrentTab();
            }
            this.lastRefreshTime = System.currentTimeMillis();
        }
        // The current tab's observer follows this fragment's visibility, registered when shown and
        // dropped when hidden.
        if (!this.fragmentList.isEmpty()) {
            ArrayList<Fragment> arrayList = this.fragmentList;
            RtlViewPager rtlViewPager = (RtlViewPager) findViewCached(R.id.viewPager);
            Object obj = arrayList.get(rtlViewPager.getCurrentItem());
            Fragment fragment = (Fragment) obj;
            if (fragment instanceof TabVideoListFragment) {
                ((TabVideoListFragment) fragment).updateObserver(!hidden);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        VideoPlayerManager manager = VideoPlayerManager.instance;
        if (manager != null) {
            manager.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is resumed only after a pause and while the fragment is not hidden, since
        // hiding has already released it.
        if (this.paused && !isHidden()) {
            VideoPlayerManager manager = VideoPlayerManager.instance;
            if (manager != null) {
                manager.resume();
            }
        }
        // With no absolute value here, a clock earlier than lastRefreshTime gives a negative gap
        // and never refreshes.
        if (System.currentTimeMillis() - this.lastRefreshTime > this.refreshIntervalMs) {
            refreshCurrentTab();
        }
        this.lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        List<ChannelData> videoChannels = ChannelManager.getVideoChannels();
        // Tabs are rebuilt only when there are channels; with an empty list the pager gets no
        // adapter and fragmentList keeps its old contents.
        if (!videoChannels.isEmpty()) {
            this.fragmentList.clear();
            Collection<TabVideoListFragment> tabFragments = new ArrayList<>();
            for (ChannelData channelData : videoChannels) {
                TabVideoListFragment tabVideoListFragment = new TabVideoListFragment();
                Bundle arguments = new Bundle();
                // Each tab gets its channel only through this ARG_CHANNEL_ID argument.
                arguments.putString("ARG_CHANNEL_ID", channelData.channelId);
                tabVideoListFragment.setArguments(arguments);
                tabFragments.add(tabVideoListFragment);
            }
            this.fragmentList.addAll(tabFragments);
            FragmentManager childFragmentManager = getChildFragmentManager();
            this.pagerAdapter = new VideoPagerAdapter(childFragmentManager, this.fragmentList, videoChannels);
            RtlViewPager rtlViewPager = (RtlViewPager) view.findViewById(R.id.viewPager);
            // The offscreen page limit of 10 is set before the adapter is attached.
            rtlViewPager.setOffscreenPageLimit(10);
            rtlViewPager.setAdapter(this.pagerAdapter);
            SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewCached(R.id.tabLayout);
            // The tab layout is bound after the pager has its adapter, and this fragment receives
            // its select and reselect callbacks.
            slidingTabLayout.setViewPager(rtlViewPager);
            slidingTabLayout.setOnTabSelectListener(this);
            // Opens on the first channel.
            rtlViewPager.setCurrentItem(0);
        }
    }
}

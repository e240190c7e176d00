/*
 * One channel's tab in the video pager: a BaseVideoListFragment with refresh enabled and list type
 * 3. It keeps an adapter data observer registered only while the tab is visible. loadData and
 * becoming visible register it, becoming invisible unregisters it, and observerRegistered guards
 * against registering twice. Each data change the observer sees turns the adapter's
 * autoPlayEnabled on, and becoming visible with items also asks the adapter to handle the rows on
 * screen.
 */
package com.fentedex.news.video.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.player.core.manager.VideoPlayerManager;

import com.fentedex.news.video.adapter.VideoListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.gh.R;

import java.util.HashMap;

public final class TabVideoListFragment extends BaseVideoListFragment {
    public HashMap viewCache;
    /**
     * Switches autoplay on in the adapter on every full data change it is told about, for as long
     * as it stays registered.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            VideoListAdapter videoListAdapter = TabVideoListFragment.this.videoAdapter;
            if (videoListAdapter != null) {
                videoListAdapter.autoPlayEnabled = true;
            }
        }
    };
    /**
     * Tracks whether dataObserver is registered, so each register and unregister call runs only on
     * a real state change.
     */
    public Boolean observerRegistered = Boolean.valueOf(false);

    /**
     * Returns null without caching while the fragment has no view; onDestroyView clears the cache
     * so views of an old hierarchy are not handed out.
     */
    @Override
    public View findCachedView(int id) {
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
    public void configureRefreshLayout() {
        ((SmartRefreshLayout) findCachedView(R.id.smartRefreshLayout)).setEnableRefresh(true);
        VideoListAdapter videoListAdapter = this.videoAdapter;
        if (videoListAdapter != null) {
            // The adapter gets list type 3 here only if it already exists when the refresh layout
            // is configured.
            videoListAdapter.listType = 3;
        }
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming invisible stops the playback.
        if (!isVisibleToUser) {
            VideoPlayerManager manager = VideoPlayerManager.instance;
            if (manager != null) {
                manager.stopPlayback();
            }
        }
        updateObserver(isVisibleToUser);
    }

    @Override
    public void loadData() {
        // The channel is refreshed on every call; the observer is registered only the first time,
        // or again after updateObserver dropped it.
        this.mPresenter.refresh(this.channelId);
        VideoListAdapter videoListAdapter = this.videoAdapter;
        if (videoListAdapter != null && !this.observerRegistered.booleanValue()) {
            videoListAdapter.registerAdapterDataObserver(this.dataObserver);
            this.observerRegistered = Boolean.valueOf(true);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Adds nothing to the base class; VideosFragment drives this tab's observer through
        // updateObserver when it is shown or hidden.
        super.onHiddenChanged(hidden);
    }

    public final void updateObserver(boolean visible) {
        VideoListAdapter videoListAdapter;
        if (visible) {
            VideoListAdapter registerAdapter = this.videoAdapter;
            if (registerAdapter != null && !this.observerRegistered.booleanValue()) {
                registerAdapter.registerAdapterDataObserver(this.dataObserver);
                this.observerRegistered = Boolean.valueOf(true);
            }
            VideoListAdapter countAdapter = this.videoAdapter;
            // The adapter is asked to handle the visible rows of the ry list only when it holds at
            // least one item.
            if ((countAdapter != null ? countAdapter.getItemCount() : 0) > 0 && (videoListAdapter = this.videoAdapter) != null) {
                RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.ry);
                videoListAdapter.handleVisibleItems(recyclerView, 1);
            }
        } else if ((videoListAdapter = this.videoAdapter) != null && this.observerRegistered.booleanValue()) {
            try {
                // unregisterAdapterDataObserver throws IllegalStateException for an observer that
                // is not registered; it is swallowed and the flag cleared, so a later show can
                // register again.
                videoListAdapter.unregisterAdapterDataObserver(this.dataObserver);
            } catch (IllegalStateException ignored) {
            }
            this.observerRegistered = Boolean.valueOf(false);
        }
    }
}

/*
 * Fragment that lists one author's videos. It reads the author id from its arguments and does all
 * loading through the shared presenter's loadAuthorData. Pull-to-refresh is turned off and the
 * adapter's listType is set to 2, so only paging remains. The first loadData requests 50 items.
 * Later loadData calls first notify the host's LoadMoreListener, if the host implements one, and
 * then request 50 again, while the load-more gesture requests 10.
 */
package com.fentedex.news.video.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.ViewIds;

import com.fentedex.news.video.adapter.VideoListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;

public final class AuthorVideoListFragment extends BaseVideoListFragment {
    /**
     * Stores the id under ARG_AUTHOR_ID, which onCreate reads back. A null id leaves authorId
     * null, and both load methods then do nothing.
     */
    public static final AuthorVideoListFragment newInstance(String authorId) {
        AuthorVideoListFragment authorVideoListFragment = new AuthorVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_AUTHOR_ID", authorId);
        authorVideoListFragment.setArguments(bundle);
        return authorVideoListFragment;
    }

    /**
     * Shadows the base class field of the same name. The overriding findCachedView and cache-clear
     * methods use this one, so every lookup for this fragment, including those made in base class
     * code, goes through it.
     */
    public HashMap _$_findViewCache;
    public String authorId;
    public boolean isFirstLoad = true;
    public LoadMoreListener listener;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View findCachedView(int id) {
        // The cache is created lazily on first lookup. If no view exists yet, the method returns
        // null without caching. A lookup that finds nothing stores null, which counts as a miss,
        // so it is retried next time.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void configureRefreshLayout() {
        ((SmartRefreshLayout) findCachedView(ViewIds.smartRefreshLayout)).setEnableRefresh(false);
        VideoListAdapter videoListAdapter = this.videoAdapter;
        if (videoListAdapter != null) {
            videoListAdapter.listType = 2;
        }
    }

    @Override
    public void loadMore() {
        String str = this.authorId;
        if (str != null) {
            this.mPresenter.loadAuthorData(str, 10);
        }
    }

    @Override
    public void loadData() {
        // The first call only clears the flag; only later calls reach the listener.
        if (this.isFirstLoad) {
            this.isFirstLoad = false;
        } else {
            LoadMoreListener loadMoreListener = this.listener;
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
        String str = this.authorId;
        if (str != null) {
            this.mPresenter.loadAuthorData(str, 50);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only if it implements LoadMoreListener; onDetach drops it again.
        if (context instanceof LoadMoreListener) {
            this.listener = (LoadMoreListener) context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.authorId = arguments.getString("ARG_AUTHOR_ID");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache is emptied before a new
        // view is created.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

}

/*
 * Base class for pages that put off loading their data until they are visible, using the
 * user-visible hint. Subclasses supply the content view, the view setup and the load itself.
 * onCreateView and setUserVisibleHint share the loadPending flag, so each created view triggers
 * loadData from this class at most once.
 */
package com.fentedex.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.rx.HandlerUtils;
import com.fentedex.news.base.NewsBaseFragment;

public abstract class MainFragment extends NewsBaseFragment {

    // Set when the view exists but data has not been loaded yet because the page was not visible
    public boolean loadPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container);
        // Assume the load is pending until it is known that the page is already visible.
        loadPending = true;
        if (getUserVisibleHint()) {
            // Posting to the view's queue makes the load run after onCreateView has returned and
            // initViews has run, so the subclass views are ready.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
            loadPending = false;
        }
        initViews();
        return contentView;
    }

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void initViews();

    public abstract void loadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs the load deferred by onCreateView when the page becomes visible; clearing the flag
        // stops later visibility changes from loading again.
        if (isVisibleToUser && loadPending) {
            HandlerUtils.postMain(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
            loadPending = false;
        }
    }
}

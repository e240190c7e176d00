/*
 * Base of detail screens driven by VoteDetailPresenter: a subclass calls initStates with its
 * content view, and the presenter's view callbacks then switch that view between loading, empty,
 * network-error and content states through the StateManager.
 */
package com.fentedex.news.vote.activity;

import android.view.View;

import app.ui.placeholder.EmptyStateNoAction;
import app.ui.placeholder.LoadingHolder;
import app.ui.placeholder.NetErrorState;
import app.ui.placeholder.core.StateManager;
import app.ui.placeholder.core.StateView;
import app.vote.detail.ToolbarClickListener;
import app.vote.view.VoteView;

import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.news.vote.model.VoteDetailModel;
import com.fentedex.news.vote.presenter.VoteDetailPresenter;
import com.google.android.material.appbar.AppBarLayout;
import com.transsnet.news.more.gh.R;

/**
 * A detail screen that loads one item by detailId and shows its loading, empty and error states
 * over the content; a retry loads the same item again.
 */
public abstract class BaseDetailActivity extends BaseActivity<VoteDetailPresenter, VoteDetailModel> implements VoteView {
    public AppBarLayout appBarLayout;
    public StateManager stateManager;
    public String detailId;

    /**
     * Must run before any show method, as all of them use stateManager; LoadingHolder is set as
     * the default holder.
     */
    public void initStates(View content) {
        StateView.Builder builder = new StateView.Builder();
        builder.holders.add(new LoadingHolder());
        // The empty state reuses the no-related-content text.
        builder.holders.add(new EmptyStateNoAction(R.string.no_related_content));
        builder.holders.add(new NetErrorState());
        builder.defaultHolder = LoadingHolder.class;
        stateManager = builder.build().register(content, new ToolbarClickListener(this));
    }

    @Override
    public void showLoading() {
        stateManager.showLoading();
    }

    @Override
    public void hideLoading() {
        stateManager.showContent();
    }

    @Override
    public void showEmpty() {
        // Empty and error are chosen by holder class, so each class must be one added in
        // initStates.
        stateManager.layout.showState(EmptyStateNoAction.class);
    }

    @Override
    public void showError() {
        stateManager.layout.showState(NetErrorState.class);
    }
}

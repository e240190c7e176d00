/*
 * Article list fixed to the football channel and backed by FootballPresenter. On top of the
 * inherited subscriptions, it forwards follow-state events for labels of bizType "2" and all feed
 * errors to the presenter, used as a FeedView2. After a result for request code 100 it shows the
 * empty view.
 */
package com.fentedex.news.fragment;

import android.content.Intent;

import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.feed.event.FeedError;
import app.event.FeedState;
import app.feed.ArticlePresenter;
import app.feed.FeedView2;
import app.feed.FootballPresenter;

import io.reactivex.disposables.Disposable;

public class FootballTabFragment extends ArticleListFragment {

    // the football channel's feed, also when the host (the explore screen's FootballActivity) gives no channel_id
    {
        // The instance initializer runs after the superclass constructor and before this class's
        // constructor body.
        channelId = "football";
    }

    @Override
    public ArticlePresenter createPresenter() {
        return new FootballPresenter(this);
    }

    @Override
    public void subscribeEvents() {
        super.subscribeEvents();

        Disposable disposable = RxBus.Holder.INSTANCE.toObservable(FeedState.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(event -> {
                    if ("2".equals(event.followLabelData.bizType)) {
                        ((FeedView2) presenter).showList(event);
                    }
                });
        // Added to the inherited disposables so these subscriptions share their lifetime.
        disposables.add(disposable);

        Disposable disposable2 = RxBus.Holder.INSTANCE.toObservable(FeedError.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(result -> {
                    ((FeedView2) presenter).showError(result);
                });
        disposables.add(disposable2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for request 100 resets the list to the empty view.
        if (requestCode == 100) {
            ((FeedView2) presenter).showEmpty();
        }
    }
}

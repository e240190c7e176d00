package com.fentedex.news.lorvazo.presenter;

import app.lorvazo.presenter.callback.LiveArticleObserver;
import app.lorvazo.view.LiveArticleView;
import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;

/**
 * Loads the live article shown at the head of the live screen. article keeps the last one
 * received, so a later failed reload leaves it on screen.
 */
public class LorvaZoPresenter extends BasePresenter<BaseModel, LiveArticleView> {

    public ListArticle article;

    public void loadArticle(String liveId) {
        ServiceFactory.create(ApiService.class).getLiveDetail(liveId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new LiveArticleObserver(this));
    }
}

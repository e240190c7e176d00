/*
 * Fetches a post's detail over the network by id. Each method gets ApiService from ServiceFactory,
 * calls one of two endpoints, and composes ioToMainTransformer onto the result. The caller
 * receives the Observable and must subscribe to it.
 */
package com.fentedex.news.microblog.model;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.microblog.contract.MicroBlogDetailContract$Model;
import com.fentedex.news.network.ApiService;

import io.reactivex.Observable;

public class MicroBlogDetailModel implements MicroBlogDetailContract$Model {

    @Override
    public Observable<BaseResponse<ListArticle>> getMicroBlogDetail(String articleId) {
        return ServiceFactory.createService(ApiService.class)
                .getMicroBlogDetail(articleId)
                .compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable<BaseResponse<ListArticle>> getMicroBlogDetailAccompany(String articleId) {
        return ServiceFactory.createService(ApiService.class)
                .getMicroBlogDetailAccompany(articleId)
                .compose(RxSchedulers.ioToMainTransformer());
    }
}

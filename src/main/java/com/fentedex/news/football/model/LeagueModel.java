/*
 * Implements LeagueContract$Model by calling ApiService endpoints created through ServiceFactory.
 * Each observable is passed through RxSchedulers.ioToMainTransformer before it is returned, so
 * callers only need to subscribe.
 */
package com.fentedex.news.football.model;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;
import io.reactivex.Observable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.contract.LeagueContract$Model;
import com.fentedex.news.network.ApiService;

import java.util.List;

public class LeagueModel implements LeagueContract$Model {

    @Override
    public Observable<BaseResponse<FollowLabelData>> getFollowDetail(String id, String followType) {
        // A follow type of "SpCoverage" uses the special-topic endpoint, which takes only the id;
        // any other type, null included, goes to getFollowDetails.
        if ("SpCoverage".equals(followType)) {
            return ServiceFactory.create(ApiService.class).getSpecialTopicFollowDetails(id)
                    .compose(RxSchedulers.ioToMainTransformer());
        }
        return ServiceFactory.create(ApiService.class).getFollowDetails(id, followType)
                .compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable<BaseResponse<FollowLabelData>> getAuthorDetail(String authorId) {
        return ServiceFactory.create(ApiService.class).getAuthorDetails(authorId)
                .compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable<BaseResponse<List<FollowLabelData>>> getFollowRecommendList(String labelId) {
        // Sends the same fixed arguments 2 and 6 that NewsAdapterModel.getFollowRecommendList
        // sends.
        return ServiceFactory.create(ApiService.class).recommendFollows(2, 6, labelId)
                .compose(RxSchedulers.ioToMainTransformer());
    }

}

/*
 * Fetches one vote's details by id through the ApiService that ServiceFactory creates, composed
 * with RxSchedulers.ioToMainTransformer() before it is returned to the caller.
 */
package com.fentedex.news.vote.model;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.network.ApiService;

import io.reactivex.Observable;

public class VoteDetailModel implements BaseModel {
    public Observable<BaseResponse<VoteData>> getVoteDetail(String voteId) {
        return ServiceFactory.create(ApiService.class).voteDetail(voteId).compose(RxSchedulers.ioToMainTransformer());
    }
}

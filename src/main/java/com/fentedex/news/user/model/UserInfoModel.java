/*
 * Implements the user profile model by creating Retrofit service proxies through ServiceFactory on
 * every call. The account lookup is handed back as a raw Call, while the two list requests are
 * Observables already switched from the IO thread to the main thread.
 */
package com.fentedex.news.user.model;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.data.UserBadge;
import com.fentedex.common.network.ApiService;
import com.fentedex.news.user.contract.UserInfoContract$Model;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;

public class UserInfoModel implements UserInfoContract$Model {
    @Override
    public Call<BaseResponse<AccountInfo>> getAccountInfo(String memberId) {
        // No scheduler is applied here; the Call runs only when the caller enqueues or executes
        // it.
        return ServiceFactory.create(ApiService.class).getAccountInfo(memberId);
    }

    @Override
    public Observable<BaseResponse<List<FollowLabelData>>> getFollowRecommendList(String memberId) {
        // Uses the ApiService from the news network package, not the common one, and is already
        // moved to the main thread for subscribers.
        return ServiceFactory.create(com.fentedex.news.network.ApiService.class).recommendFollows(2, 6, memberId).compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable<BaseResponse<List<UserBadge>>> getUserBadgeList(String memberId) {
        // Already composed with RxSchedulers.ioToMainTransformer(), so callers subscribe directly
        // without adding schedulers.
        return ServiceFactory.create(ApiService.class).getUserBadgeList(memberId).compose(RxSchedulers.ioToMainTransformer());
    }
}

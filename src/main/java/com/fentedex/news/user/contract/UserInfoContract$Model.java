/*
 * Data-access contract for the user profile screen, keyed by member id: account info comes back as
 * a Retrofit Call, while recommended follows and badges come back as RxJava Observables.
 */
package com.fentedex.news.user.contract;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.data.UserBadge;
import com.fentedex.common.mvpbase.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;

public interface UserInfoContract$Model extends BaseModel {
    /**
     * Returns an unexecuted Retrofit Call, so the caller decides when and how to run it.
     */
    Call<BaseResponse<AccountInfo>> getAccountInfo(String memberId);

    Observable<BaseResponse<List<FollowLabelData>>> getFollowRecommendList(String memberId);

    Observable<BaseResponse<List<UserBadge>>> getUserBadgeList(String memberId);
}

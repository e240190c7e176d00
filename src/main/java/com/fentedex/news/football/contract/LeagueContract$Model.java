/*
 * Model side of the league contract: three calls, each returning an RxJava Observable of a
 * BaseResponse that wraps one FollowLabelData for detail lookups or a list of them for
 * recommendations.
 */
package com.fentedex.news.football.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseModel;

import java.util.List;

import io.reactivex.Observable;

public interface LeagueContract$Model extends BaseModel {
    Observable<BaseResponse<FollowLabelData>> getFollowDetail(String followId, String subId);

    Observable<BaseResponse<List<FollowLabelData>>> getFollowRecommendList(String authorId);

    Observable<BaseResponse<FollowLabelData>> getAuthorDetail(String subId);
}

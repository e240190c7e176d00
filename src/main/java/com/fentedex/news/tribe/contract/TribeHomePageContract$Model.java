/*
 * Model side of the tribe home page contract: for a tribe id, it returns an Observable of
 * BaseResponse with either the home page data or the fame info.
 */
package com.fentedex.news.tribe.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.data.TribeHomePageData;

import io.reactivex.Observable;

public interface TribeHomePageContract$Model extends BaseModel {
    Observable<BaseResponse<TribeHomePageData>> getTribeInfo(String tribeId);

    Observable<BaseResponse<TribeFameInfo>> getTribeFameInfo(String tribeId);
}

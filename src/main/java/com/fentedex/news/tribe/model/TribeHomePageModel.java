/*
 * Each method creates an ApiService through ServiceFactory and applies ioToMainTransformer to its
 * tribe call. The caller subscribes to the returned Observable and owns that subscription and its
 * disposal.
 */
package com.fentedex.news.tribe.model;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.tribe.contract.TribeHomePageContract$Model;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.data.TribeHomePageData;

import io.reactivex.Observable;

/**
 * Loads a tribe's page data from the news server; answers arrive on the main thread.
 */
public class TribeHomePageModel implements TribeHomePageContract$Model {
    @Override
    public Observable<BaseResponse<TribeHomePageData>> getTribeInfo(String tribeId) {
        // The page header data, holding the tribe and its labels.
        return ServiceFactory.create(ApiService.class).getTribeInfo(tribeId).compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable<BaseResponse<TribeFameInfo>> getTribeFameInfo(String tribeId) {
        // The ranking that TribeFameHallActivity subscribes to.
        return ServiceFactory.create(ApiService.class).getTribeFameInfo(tribeId).compose(RxSchedulers.ioToMainTransformer());
    }
}

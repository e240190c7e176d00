/*
 * Wraps the two listening-detail API calls, audio detail and recommended podcasts, as Observables
 * for the presenter. Each method builds an ApiService through ServiceFactory and applies
 * RxSchedulers.ioToMainTransformer(). No request is made until the caller subscribes to the
 * returned Observable.
 */
package com.fentedex.news.listening.model;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.listening.contract.ListenDetailContract$Model;
import com.fentedex.news.network.ApiService;

import java.util.List;

import io.reactivex.Observable;

public class ListenDetailModel implements ListenDetailContract$Model {
    @Override
    public Observable<BaseResponse<AudioVO>> getAudioDetail(String audioId) {
        return ServiceFactory.create(ApiService.class).audioDetail(audioId).compose(RxSchedulers.ioToMainTransformer());
    }

    @Override
    public Observable<BaseResponse<List<PodcastData>>> recommendPodcasts(String audioId) {
        return ServiceFactory.create(ApiService.class).recommendPodcasts(audioId).compose(RxSchedulers.ioToMainTransformer());
    }
}

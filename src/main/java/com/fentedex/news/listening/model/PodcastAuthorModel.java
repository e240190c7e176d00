/*
 * Fetches one page of an author's audio list as an Observable. It passes authorId, pointId, count
 * and userLike unchanged to ApiService.authorAudios and applies
 * RxSchedulers.ioToMainTransformer(), with no checks on the arguments.
 */
package com.fentedex.news.listening.model;

import app.network.ServiceFactory;
import app.rx.RxSchedulers;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.listening.contract.PodcastAuthorContract$Model;
import com.fentedex.news.network.ApiService;

import io.reactivex.Observable;

public class PodcastAuthorModel implements PodcastAuthorContract$Model {
    @Override
    public Observable<BaseResponse<AuthorAudio>> getPodcastAudioList(String authorId, String pointId, int count, int userLike) {
        return ServiceFactory.create(ApiService.class).authorAudios(authorId, pointId, count, userLike).compose(RxSchedulers.ioToMainTransformer());
    }
}

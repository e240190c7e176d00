package com.fentedex.news.listening.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.AuthorAudio;

import io.reactivex.Observable;

/**
 * Data source of the podcast author screen: one page of the author's audios.
 */
public interface PodcastAuthorContract$Model extends BaseModel {

    Observable<BaseResponse<AuthorAudio>> getPodcastAudioList(String authorId, String pointId, int count, int userLike);
}

/*
 * Declares the two requests behind the podcast episode screen, each keyed by the audio id and
 * answered as an Observable of a BaseResponse.
 */
package com.fentedex.news.listening.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.PodcastData;

import java.util.List;

import io.reactivex.Observable;

/**
 * Data source of the podcast episode screen.
 */
public interface ListenDetailContract$Model extends BaseModel {

    Observable<BaseResponse<AudioVO>> getAudioDetail(String audioId);

    Observable<BaseResponse<List<PodcastData>>> recommendPodcasts(String audioId);
}

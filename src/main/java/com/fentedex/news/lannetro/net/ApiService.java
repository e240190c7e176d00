/*
 * Declares a Retrofit GET to contentQuery/lannetroVideos that emits, as an RxJava Observable, a
 * wrapped list of videos.
 */
package com.fentedex.news.lannetro.net;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;

import java.util.List;

import retrofit2.http.GET;

import io.reactivex.Observable;

public interface ApiService {

    @GET("contentQuery/lannetroVideos")
    Observable<BaseResponse<List<ListVideo>>> lannetroVideos();
}

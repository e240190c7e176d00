package com.fentedex.news.football.net;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The methods of FootballApiService whose types (ListArticle) come in with the cycle; they join
 * FootballApiService.java then, and this file goes.
 */
public interface FootballApiService {
    /** Articles about a match's two teams; cursor is "first" for the newest page, else the last article id. */
    @GET("football/match/articles")
    Observable<BaseResponse<List<ListArticle>>> matchArticles(@Query("homeFollowId") String homeFollowId,
            @Query("awayFollowId") String awayFollowId, @Query("cursor") String cursor, @Query("size") int size);
}

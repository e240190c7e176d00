/*
 * Declares the Retrofit search endpoints, each returning an RxJava Observable of a BaseResponse.
 * The six result endpoints (all, people, news, posts, topics and tribes) send a query string q and
 * a page number as query parameters. Autocomplete takes only q, and the hot-search call takes
 * nothing. News and posts both yield ListArticle lists, while the all endpoint yields a single
 * SearchAll rather than a list.
 */
package com.fentedex.news.search.net;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.search.data.HotSearch;
import com.fentedex.news.search.data.SearchAll;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.search.data.SearchTribe;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

public interface SearchApiService {
    @GET("contentQuery/search/all")
    Observable<BaseResponse<SearchAll>> all(@Query("q") String q, @Query("page") int page);

    @GET("contentQuery/search/autoComplete")
    Observable<BaseResponse<List<SearchAutoComplete>>> search(@Query("q") String q);

    @GET("contentQuery/search/hot")
    Observable<BaseResponse<List<HotSearch>>> searchHot();

    @GET("contentQuery/search/people")
    Observable<BaseResponse<List<SearchPeople>>> people(@Query("q") String q, @Query("page") int page);

    @GET("contentQuery/search/news")
    Observable<BaseResponse<List<ListArticle>>> news(@Query("q") String q, @Query("page") int page);

    @GET("contentQuery/search/posts")
    Observable<BaseResponse<List<ListArticle>>> posts(@Query("q") String q, @Query("page") int page);

    @GET("contentQuery/search/topics")
    Observable<BaseResponse<List<SearchTopic>>> topics(@Query("q") String q, @Query("page") int page);

    @GET("contentQuery/search/tribes")
    Observable<BaseResponse<List<SearchTribe>>> tribes(@Query("q") String q, @Query("page") int page);

}

package com.fentedex.news.saved;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;

import java.util.List;

import app.network.ServiceFactory;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The signed-in user's saved list on the server: one shared instance, its API and the request in
 * flight.
 */
public class FavoriteManager {

    public static FavoriteManager instance;

    public final Api api = ServiceFactory.create(Api.class);
    public Call<BaseResponse<List<ListArticle>>> currentCall;

    public interface Api {
        @GET("patron/favorite/contents")
        Call<BaseResponse<List<ListArticle>>> getFavoriteContents();

        /** body is a JSON array of {"contentId", "contentType"}. */
        @Headers("Content-Type: application/json")
        @POST("patron/favorite/cancelAll")
        Call<BaseResponse> cancelAllFavourites(@Body String body);
    }
}

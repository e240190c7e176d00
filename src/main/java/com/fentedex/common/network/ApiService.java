/*
 * Declares the app's HTTP endpoints for Retrofit, each method mapping to one request. Each
 * relative path resolves against the base URL of the Retrofit instance that creates the service.
 * Methods that return Call are executed or enqueued by the caller. Methods that return Observable
 * need an RxJava call adapter and send their request when subscribed. Most payloads come wrapped
 * in BaseResponse, while the notice-token calls return the raw ResponseBody, the circle calls
 * CircleBaseResponse and youtube a plain String.
 */
package com.fentedex.common.network;

import app.base.common.wallet.AssetsInfo;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.common.data.UserBadge;
import com.fentedex.news.chat.data.InboxUnRead;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface ApiService {

    /**
     * Form-encoded: username and password travel as urlencoded fields in the POST body, not in the
     * URL.
     */
    @FormUrlEncoded
    @POST("patron/accessToken")
    Call<BaseResponse<JsonObject>> login(@Field("username") String uid,
                                         @Field("password") String password);

    /**
     * Sends the refresh token with PUT, and the new tokens come back as an untyped JsonObject.
     */
    @FormUrlEncoded
    @PUT("patron/refreshToken")
    Call<BaseResponse<JsonObject>> refreshAccessToken(@Field("refreshToken") String token);


    @FormUrlEncoded
    @POST("patron/cipher")
    Call<BaseResponse<JsonObject>> getAccountKey(@Field("deviceId") String deviceId);

    /**
     * Unlike getAccountKey, this request also sends the password along with the device id.
     */
    @FormUrlEncoded
    @POST("base/cipher")
    Call<BaseResponse<JsonObject>> getBusinessKey(@Field("deviceId") String deviceId,
                                                  @Field("password") String password);

    /**
     * bindDevice and bindUser send the same three fields to different paths, while deleteByDevice
     * sends only the two device fields.
     */
    @FormUrlEncoded
    @POST("msg/noticeToken/byDevice")
    Call<ResponseBody> bindDevice(@Field("pushDevice") String pushDevice,
                                  @Field("notificationDevice") String notificationDevice,
                                  @Field("serviceProvider") int serviceProvider);

    @FormUrlEncoded
    @POST("msg/noticeToken/deleteByDevice")
    Call<ResponseBody> deleteByDevice(@Field("pushDevice") String pushDevice,
                                      @Field("notificationDevice") String notificationDevice);

    @FormUrlEncoded
    @POST("msg/noticeToken/byUser")
    Call<ResponseBody> bindUser(@Field("pushDevice") String pushDevice,
                              @Field("notificationDevice") String notificationDevice,
                              @Field("serviceProvider") int serviceProvider);

    /**
     * The Authorization header is passed as an argument, so the caller supplies the token for this
     * one request.
     */
    @DELETE("msg/noticeToken/deleteByUser")
    Call<ResponseBody> logout(@Header("Authorization") String token);

    @GET("patron/account/info")
    Call<BaseResponse<AccountInfo>> getAccountInfo(@Query("pid") String pid);

    /**
     * Returns the ids of favourite content of the given numeric contentType.
     */
    @GET("patron/favorite/contentIds")
    Call<BaseResponse<List<String>>> getFavoriteList(@Query("contentType") int contentType);

    @FormUrlEncoded
    @PUT("patron/account/info/nickname")
    Call<BaseResponse<String>> updateNickName(@Field("value") String nickName);

    /**
     * The body is a String sent with a JSON Content-Type header, and how the String is written
     * depends on the converters registered with Retrofit.
     */
    @Headers("Content-Type: application/json")
    @POST("patron/favorite/contentId")
    Call<BaseResponse> addFavourite(@Body String body);

    @Headers("Content-Type: application/json")
    @HTTP(method = "DELETE", path = "patron/favorite/contentId", hasBody = true)
    Call<BaseResponse> cancelFavourite(@Body String body);

    @GET("pocket/v1/wallet/assetsInfo")
    Call<BaseResponse<AssetsInfo>> getAssetsInfo();
    /**
     * Endpoints from here on that return Observable make their request on each subscription.
     */
    @GET("msg/inbox/unread")
    Observable<BaseResponse<List<InboxUnRead>>> getInboxUnread();

    @GET("patron/badge/pullRecentBadges")
    Observable<BaseResponse<List<UserBadge>>> getNewBadge();

    @GET("patron/badge/getUserRecentBadges")
    Observable<BaseResponse<List<UserBadge>>> getUserBadgeList(@Query("uid")String mPid);

    @Headers("Content-Type: application/json")
    @POST("contentQuery/follows/withType")
    Observable<BaseResponse> follow(@Body String body);

    /**
     * Sends the article id and its tribe id as form fields, and the Boolean payload carries the
     * result.
     */
    @FormUrlEncoded
    @POST("ugc/tribeArticle/delete")
    Observable<BaseResponse<Boolean>> deleteTribe(@Field("id") String id,@Field("tribeId") String tribeId);


    /**
     * circleLike and circleLike1 call the same GET with the same query parameters and differ only
     * in returning Call or Observable.
     */
    @GET("quanzi/like")
    Call<CircleBaseResponse> circleLike(@Query("postId") String postId, @Query("commentId") String commentId, @Query("like") String like);

    @GET("quanzi/like")
    Observable<CircleBaseResponse> circleLike1(@Query("postId") String postId,@Query("commentId") String commentId,@Query("like") String like);

    /**
     * A POST whose values all travel as query parameters, with no request body declared.
     */
    @POST("quanzi/user/login")
    Call<CircleBaseResponse> circleLogin(@Query("avatarUrl") String avatarUrl, @Query("nickName") String nickName, @Query("sign") String sign);

    @GET
    Observable<String> youtube(@Url String url,@Query("video_id") String videoId);
}

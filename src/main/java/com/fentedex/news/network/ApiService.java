package com.fentedex.news.network;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AdsData;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.listening.data.ListenAuthors;
import com.news.publication.data.CommonConfigResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The news content API (videos, audio, comments). The first commit does not give these paths;
 * they are chosen here once and the backend replacement follows them.
 */
public interface ApiService {

    @GET("contentQuery/videos/channel")
    Observable<BaseResponse<List<ListVideo>>> indexVideosChannel(@Query("channelId") String channelId);

    @GET("contentQuery/videos/related")
    Observable<BaseResponse<List<ListVideo>>> relatedVideos(@Query("id") String videoId);

    /**
     * lastId is "first" for the first page, then the id of the last video received.
     */
    @GET("contentQuery/videos/author")
    Observable<BaseResponse<List<ListVideo>>> authorVideos(@Query("authorId") String authorId,
                                                          @Query("lastId") String lastId,
                                                          @Query("count") int count);

    @GET("quanzi/postInfo")
    Observable<MatchPostInfoResponse> postInfo(@Query("postId") String postId,
                                               @Query("commentId") String commentId,
                                               @Query("lastCommentId") String lastCommentId,
                                               @Query("type") String type);

    @GET("contentQuery/audio/detail")
    Observable<BaseResponse<AudioVO>> audioDetail(@Query("id") String audioId);

    @GET("contentQuery/audio/recommendPodcasts")
    Observable<BaseResponse<List<PodcastData>>> recommendPodcasts(@Query("id") String audioId);

    /**
     * pointId is "first" or the id of the audio the page is counted from; order picks the side.
     */
    @GET("contentQuery/audio/author")
    Observable<BaseResponse<AuthorAudio>> authorAudios(@Query("authorId") String authorId,
                                                      @Query("pointId") String pointId,
                                                      @Query("count") int count,
                                                      @Query("order") int order);

    @GET("contentQuery/audio/listenAuthors")
    Observable<BaseResponse<ListenAuthors>> getListenAuthors();

    /**
     * body is a JSON array of {appId, namespace, operId, configKey} queries.
     */
    @Headers("Content-Type: application/json")
    @POST("base/config/query")
    Observable<BaseResponse<List<CommonConfigResponse>>> getCommonConfigObsevable(@Body String body);

    /**
     * body is {"voteId", "optionId"}.
     */
    @Headers("Content-Type: application/json")
    @POST("ads/list")
    Observable<BaseResponse<AdsData>> getAdsList(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("vote/submit")
    Observable<BaseResponse<VoteData>> vote(@Body String body);

    // ---- follows, tribes and microblogs (paths as in feed's full interface; the microblog detail calls wait for ListArticle)

    @GET("contentQuery/follows/recommend")
    Observable<BaseResponse<List<com.fentedex.common.data.FollowLabelData>>> recommendFollows(@Query("type") int type, @Query("count") int count, @Query("followId") String followId);

    @GET("contentQuery/followers")
    Observable<BaseResponse<List<com.fentedex.common.data.FollowLabelData>>> userFollowers(@Query("userId") String userId, @Query("lastId") String lastId, @Query("count") int count);

    @Headers("Content-Type: application/json")
    @POST("contentQuery/follows/withType")
    Observable<BaseResponse<Object>> follow(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("contentQuery/follows/cancel")
    Observable<BaseResponse<Object>> unFollow(@Body String body);

    @GET("contentQuery/location/detail")
    Observable<BaseResponse<com.fentedex.news.data.Location>> getLocationDetails(@Query("followId") String followId);

    @GET("contentQuery/tribes/user")
    Observable<BaseResponse<com.fentedex.news.tribe.data.UserTribeList>> userTribes(@Query("userId") String userId, @Query("type") int type);

    @GET("contentQuery/tribes/channel")
    Observable<BaseResponse<List<com.fentedex.news.tribe.data.TribeInfo>>> channelTribes(@Query("channelId") String channelId, @Query("lastId") String lastId, @Query("count") int count);

    @GET("contentQuery/tribes/ranking")
    Observable<BaseResponse<List<com.fentedex.news.tribe.data.TribeInfo>>> tribeRanking(@Query("lastId") String lastId, @Query("type") int type);

    @GET("ads/userCenter")
    Observable<BaseResponse<com.fentedex.news.data.UserCenterAdData>> getAdData(@Query("positionCode") String positionCode, @Query("is05") boolean is05);

    @POST("ugc/tribe/join")
    Observable<BaseResponse<Object>> joinTribe(@Query("tribeId") String tribeId);

    @POST("ugc/tribe/quit")
    Observable<BaseResponse<Object>> quitTribe(@Query("tribeId") String tribeId);

    @GET("ugc/tribe/detail")
    Observable<BaseResponse<com.fentedex.news.tribe.data.TribeHomePageData>> getTribeInfo(@Query("tribeId") String tribeId);

    @GET("ugc/tribe/fame")
    Observable<BaseResponse<com.fentedex.news.tribe.data.TribeFameInfo>> getTribeFameInfo(@Query("tribeId") String tribeId);
}

/*
 * Declares the HTTP endpoints of the news backend for Retrofit. Each method's annotation gives the
 * verb and relative path, and its parameters become query values, form fields or the request body.
 * Methods returning Observable are subscribed to by callers such as the live presenters and the
 * repost list, which switch to the main thread through RxSchedulers. Methods returning Call are
 * enqueued or executed by the caller. Most answers are wrapped in BaseResponse, whose bizCode
 * 10000 the shown callers treat as success; several lists page with a lastId cursor and a count.
 */
package com.fentedex.news.network;

import app.feed.item.ArticleListData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.AdsData;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.HomeAd;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.Location;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.MessageResponse;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.data.PushResponse;
import com.fentedex.news.data.UserCenterAdData;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.fcm.NotificationInfo;
import com.fentedex.news.listening.data.ListenAuthors;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.UserTribeList;
import com.google.gson.JsonObject;
import com.news.publication.data.CommonConfigResponse;
import io.reactivex.Observable;
import java.util.List;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;




/**
 * The news content API (videos, audio, comments). The backend replacement follows these paths.
 */
public interface ApiService {
    /**
     * All videos of one channel in one answer; unlike authorVideos there is no cursor or count.
     */
    @GET("contentQuery/videos/channel")
    Observable<BaseResponse<List<ListVideo>>> indexVideosChannel(@Query("channelId") String channelId);

    /**
     * The Observable form; getRelatedVideos asks the same path as a Call.
     */
    @GET("contentQuery/videos/related")
    Observable<BaseResponse<List<ListVideo>>> relatedVideos(@Query("id") String videoId);

    /**
     * lastId is "first" for the first page, then the id of the last video received.
     */
    @GET("contentQuery/videos/author")
    Observable<BaseResponse<List<ListVideo>>> authorVideos(@Query("authorId") String authorId,
                                                          @Query("lastId") String lastId,
                                                          @Query("count") int count);

    /**
     * Answers MatchPostInfoResponse rather than a BaseResponse wrapper; getAllComments is the same
     * request as a Call.
     */
    @GET("quanzi/postInfo")
    Observable<MatchPostInfoResponse> postInfo(@Query("postId") String postId,
                                               @Query("commentId") String commentId,
                                               @Query("lastCommentId") String lastCommentId,
                                               @Query("type") String type);

    /**
     * One audio by its id.
     */
    @GET("contentQuery/audio/detail")
    Observable<BaseResponse<AudioVO>> audioDetail(@Query("id") String audioId);

    /**
     * Podcasts recommended for the audio whose id is given.
     */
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

    /**
     * Takes no parameters and answers one ListenAuthors block.
     */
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

    /**
     * The caller builds the JSON text of body. The answer is VoteData, the same type voteDetail
     * returns.
     */
    @Headers("Content-Type: application/json")
    @POST("vote/submit")
    Observable<BaseResponse<VoteData>> vote(@Body String body);

    /**
     * VoteData of one vote by its id.
     */
    @GET("vote/detail")
    Observable<BaseResponse<VoteData>> voteDetail(@Query("id") String voteId);

    /**
     * Follow page of a label; followType is its FollowLabelData type (Organization, Tag, ...).
     */
    @GET("contentQuery/follow/detail")
    Observable<BaseResponse<FollowLabelData>> getFollowDetails(@Query("id") String id, @Query("followType") String followType);

    /**
     * Like getFollowDetails but with no followType, since the path already names the kind.
     */
    @GET("contentQuery/follow/specialCoverage")
    Observable<BaseResponse<FollowLabelData>> getSpecialTopicFollowDetails(@Query("id") String id);

    /**
     * Follow data of an author, keyed by authorId rather than id.
     */
    @GET("contentQuery/follow/author")
    Observable<BaseResponse<FollowLabelData>> getAuthorDetails(@Query("authorId") String authorId);

    /**
     * Labels to follow, page by page; followId, when given, asks for labels related to it.
     */
    @GET("contentQuery/follow/recommend")
    Observable<BaseResponse<List<FollowLabelData>>> recommendFollows(@Query("page") int page, @Query("size") int size,
                                                                    @Query("followId") String followId);

    /** The Call form of postInfo: one page of a post's comments after lastCommentId. */
    @GET("quanzi/postInfo")
    Call<MatchPostInfoResponse> getAllComments(@Query("postId") String postId,
                                               @Query("commentId") String commentId,
                                               @Query("lastCommentId") String lastCommentId,
                                               @Query("type") String type);

    /** Body {postId, referId, postUserId, commentId, text}; data is the new comment. */
    @Headers("Content-Type: application/json")
    @POST("quanzi/comment")
    Observable<CircleBaseResponse<Comment>> sendComment(@Body String body);

    /**
     * A Call with no cursor, unlike postInfo, and answering CircleBaseResponse.
     */
    @GET("quanzi/hotComments")
    Call<CircleBaseResponse<List<Comment>>> getHotComments(@Query("postId") String postId);

    /**
     * like is sent as text. The answer is a raw CircleBaseResponse with no data type, and
     * circleLike1 is the Observable form of the same path.
     */
    @GET("quanzi/like")
    Call<CircleBaseResponse> circleLike(@Query("postId") String postId, @Query("commentId") String commentId,
                                        @Query("like") String like);

    /** Body {"url": long url}; data is the short url. */
    @Headers("Content-Type: application/json")
    @POST("base/shortUrl")
    Observable<BaseResponse<String>> shortURL(@Body String body);

    /**
     * One video by its id, as a Call.
     */
    @GET("contentQuery/videos/detail")
    Call<BaseResponse<ListVideo>> getVideoDetail(@Query("id") String videoId);

    /** The Call form of relatedVideos. */
    @GET("contentQuery/videos/related")
    Call<BaseResponse<List<ListVideo>>> getRelatedVideos(@Query("id") String videoId);

    // ---- feed lists

    @GET("contentQuery/local/info")
    Call<BaseResponse<LocationModel>> getLocalInfo();

    /** The areas (regions and their cities) of a country, as JSON. */
    @GET("contentQuery/local/areas")
    Call<BaseResponse<com.google.gson.JsonElement>> getAreas(@Query("country") String country);

    /** The follow id that pages the local news of a region and city. */
    @GET("contentQuery/local/followId")
    Call<BaseResponse<String>> getLocationFollowId(@Query("regionName") String regionName, @Query("cityName") String cityName);

    // ---- follow labels (topics, authors, tribes)

    @Headers("Content-Type: application/json")
    @POST("contentQuery/follows/infinite")
    Observable<BaseResponse<List<FollowLabelData>>> infiniteFollows(@Body String body);

    /**
     * Labels of one followType, paged by lastId and count.
     */
    @GET("contentQuery/follows/popular")
    Observable<BaseResponse<List<FollowLabelData>>> popularFollows(@Query("followType") String followType, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * An overload of recommendFollows on a different path, follows/recommend, taking only a count.
     * The other form uses follow/recommend with page, size and followId, so a change of arguments
     * also changes the endpoint.
     */
    @GET("contentQuery/follows/recommend")
    Observable<BaseResponse<List<FollowLabelData>>> recommendFollows(@Query("count") int count);

    /**
     * Labels paged by lastId and count with no type filter.
     */
    @GET("contentQuery/follows/video")
    Observable<BaseResponse<List<FollowLabelData>>> videoFollows(@Query("lastId") String lastId, @Query("count") int count);

    /**
     * withArticle goes into the query as "true" or "false".
     */
    @GET("contentQuery/follows/channel")
    Observable<BaseResponse<List<FollowLabelData>>> channelFollows(@Query("channelId") String channelId, @Query("followType") String followType,
                                                                   @Query("lastId") String lastId, @Query("count") int count, @Query("withArticle") boolean withArticle);

    /**
     * No count parameter. Retrofit leaves a null lastId out of the query entirely.
     */
    @GET("contentQuery/follows/user")
    Observable<BaseResponse<List<FollowLabelData>>> userFollows(@Query("userId") String userId, @Query("lastId") String lastId);

    /**
     * Same cursor as userFollows, plus a count.
     */
    @GET("contentQuery/followers")
    Observable<BaseResponse<List<FollowLabelData>>> userFollowers(@Query("userId") String userId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * The caller builds the JSON body. The answer's data is untyped (Object).
     */
    @Headers("Content-Type: application/json")
    @POST("contentQuery/follows/withType")
    Observable<BaseResponse<Object>> follow(@Body String body);

    /**
     * Counterpart of follow on its own path, also with a caller-built JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("contentQuery/follows/cancel")
    Observable<BaseResponse<Object>> unFollow(@Body String body);

    /**
     * Location details for a followId.
     */
    @GET("contentQuery/location/detail")
    Observable<BaseResponse<Location>> getLocationDetails(@Query("followId") String followId);

    /**
     * The tribes of a user, filtered by an int type.
     */
    @GET("contentQuery/tribes/user")
    Observable<BaseResponse<UserTribeList>> userTribes(@Query("userId") String userId, @Query("type") int type);

    /**
     * Tribes of a channel, paged by lastId and count.
     */
    @GET("contentQuery/tribes/channel")
    Observable<BaseResponse<List<TribeInfo>>> channelTribes(@Query("channelId") String channelId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * Paged by lastId only; there is no count parameter.
     */
    @GET("contentQuery/tribes/ranking")
    Observable<BaseResponse<List<TribeInfo>>> tribeRanking(@Query("lastId") String lastId, @Query("type") int type);

    // ---- details and posts

    @POST("ugc/tribeArticle/delete")
    Observable<BaseResponse<Boolean>> delete(@Query("id") String id);

    // ---- comments and likes

    @GET("quanzi/like")
    Observable<CircleBaseResponse> circleLike1(@Query("postId") String postId, @Query("commentId") String commentId, @Query("like") String like);

    /**
     * JSON body built by the caller; the answer is a raw CircleBaseResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("quanzi/message/send")
    Observable<CircleBaseResponse> sendMessage(@Body String body);

    /**
     * The caller builds the whole MultipartBody, parts included; data comes back as a String.
     */
    @POST("quanzi/message/image")
    Observable<BaseResponse<String>> uploadChatImage(@Body MultipartBody body);

    /**
     * Paged by lastId only, and answers MessageResponse instead of BaseResponse.
     */
    @GET("contentQuery/messages/user")
    Observable<MessageResponse> getUserMessageList(@Query("lastId") String lastId);

    // ---- videos and podcasts

    // ---- app config, ads, links

    @GET("contentQuery/channels")
    Call<BaseResponse<List<ChannelData>>> getChannels(@Query("version") String version);

    /**
     * positionCode goes into the query as given, and is05 as "true" or "false".
     */
    @GET("ads/userCenter")
    Observable<BaseResponse<UserCenterAdData>> getAdData(@Query("positionCode") String positionCode, @Query("is05") boolean is05);

    /**
     * No parameters; data is a single HomeAd.
     */
    @GET("ads/homePop")
    Observable<BaseResponse<HomeAd>> getHomeAd();

    /**
     * No parameters; data is a list of NotificationInfo.
     */
    @GET("notification/pull")
    Observable<BaseResponse<List<NotificationInfo>>> pullNotificationMessage();

    /** The signed-in user's like and reply push switches, isPush as PushResponse reads it. */
    @GET("msg/push/setting")
    Call<PushResponse> getPushSetting();

    /** Keeps isPush (0 both off, 1 both on, 2 like only, 4 reply only); answers the kept settings. */
    @POST("msg/push/setting")
    Call<PushResponse> setPushSetting(@Query("isPush") int isPush);

    /**
     * JSON body built by the caller; data is a String.
     */
    @Headers("Content-Type: application/json")
    @POST("link/origin")
    Observable<BaseResponse<String>> originURL(@Body String body);

    // ---- account

    @GET("account/sms/code")
    Call<BaseResponse<JsonObject>> requestSmsCode(@Query("mobile") String mobile, @Query("type") String type, @Query("token") String token);

    /**
     * Email counterpart of requestSmsCode, with the same type and token parameters.
     */
    @GET("account/email/code")
    Call<BaseResponse<JsonObject>> requestEmailCode(@Query("email") String email, @Query("type") String type, @Query("token") String token);

    /**
     * Checks a code for a mobile number under the given token.
     */
    @GET("account/sms/check")
    Call<BaseResponse<JsonObject>> checkCode(@Query("mobile") String mobile, @Query("token") String token, @Query("code") String code);

    /**
     * The reset variant of checkCode, taking only token and code, with no mobile.
     */
    @GET("account/sms/checkForReset")
    Call<BaseResponse<JsonObject>> checkCodeForReset(@Query("token") String token, @Query("code") String code);

    /**
     * Takes the mobile and token, like checkCode but without a code.
     */
    @GET("account/sms/verifySent")
    Call<BaseResponse<JsonObject>> verifySentCode(@Query("mobile") String mobile, @Query("token") String token);

    /**
     * The reset variant, taking only the token.
     */
    @GET("account/sms/verifySentForReset")
    Call<BaseResponse<JsonObject>> verifySentCodeForReset(@Query("token") String token);

    /**
     * Keyed by mobile alone.
     */
    @GET("account/call/number")
    Call<BaseResponse<JsonObject>> getCallNumber(@Query("mobile") String mobile);

    /**
     * Takes a callId alongside the mobile number and type.
     */
    @GET("account/call/result")
    Call<BaseResponse<JsonObject>> checkCallResult(@Query("mobile") String mobile, @Query("callId") String callId, @Query("type") String type);

    @FormUrlEncoded
    @POST("account/signUp")
    Call<BaseResponse<JsonObject>> signUp(@Query("mobile") String mobile, @Field("password") String password);

    /**
     * The same split: the token goes in the query and the password in the form body.
     */
    @FormUrlEncoded
    @POST("account/password/reset")
    Call<BaseResponse<JsonObject>> resetPassword(@Query("token") String token, @Field("password") String password);

    /**
     * The third-party type, openId and token all go in the query.
     */
    @GET("account/third/check")
    Call<BaseResponse<JsonObject>> checkThirdAccount(@Query("thirdpartyType") String thirdpartyType, @Query("openId") String openId, @Query("token") String token);

    /** Whether a phone number may sign up (10000/11601 new, 11600 registered, 11000/11001 invalid). */
    @GET("account/check/mobile")
    Call<BaseResponse<JsonObject>> checkMobile(@Query("mobile") String mobile);

    /** Whether an email may sign up (11600/11612 registered; 11610 signed up and logged in). */
    @GET("account/check/email")
    Call<BaseResponse<JsonObject>> checkEmail(@Query("email") String email);

    /** Log in with a Facebook access token (11607 Facebook error, 11608 a phone must be bound). */
    @GET("account/third/login")
    Call<BaseResponse<JsonObject>> loginWithFacebook(@Query("thirdpartyType") String thirdpartyType, @Query("token") String token);

    /** Checks the signed-in user's password; data.token allows changePassword. */
    @FormUrlEncoded
    @POST("account/password/check")
    Call<BaseResponse<JsonObject>> checkOldPassword(@Field("password") String password);

    /**
     * Unlike the other account calls, data is a String rather than a JsonObject.
     */
    @FormUrlEncoded
    @POST("account/password/change")
    Call<BaseResponse<String>> changePassword(@Query("token") String token, @Field("password") String password);

    /**
     * Token and code in the query; data is a JsonObject.
     */
    @GET("account/third/complete")
    Call<BaseResponse<JsonObject>> completeByThird(@Query("token") String token, @Query("code") String code);

    /**
     * Takes only the token.
     */
    @GET("account/third/completeBySms")
    Call<BaseResponse<JsonObject>> completeThirdPartyBySms(@Query("token") String token);

    /**
     * The same query as getCommonConfigObsevable, as a Call.
     */
    @Headers("Content-Type: application/json")
    @POST("base/config/query")
    Call<BaseResponse<List<CommonConfigResponse>>> getCommonConfig(@Body String body);

    /**
     * A POST with no body: tribeId travels in the query and data is untyped.
     */
    @POST("ugc/tribe/join")
    Observable<BaseResponse<Object>> joinTribe(@Query("tribeId") String tribeId);

    /**
     * The counterpart of joinTribe, with the same shape.
     */
    @POST("ugc/tribe/quit")
    Observable<BaseResponse<Object>> quitTribe(@Query("tribeId") String tribeId);

    /**
     * Home page data of one tribe.
     */
    @GET("ugc/tribe/detail")
    Observable<BaseResponse<com.fentedex.news.tribe.data.TribeHomePageData>> getTribeInfo(@Query("tribeId") String tribeId);

    /**
     * Fame data of one tribe.
     */
    @GET("ugc/tribe/fame")
    Observable<BaseResponse<com.fentedex.news.tribe.data.TribeFameInfo>> getTribeFameInfo(@Query("tribeId") String tribeId);

    /** state 1 pins the article to the top of the tribe, 2 takes it down again. */
    @POST("ugc/tribe/top")
    Observable<BaseResponse<Object>> tribeTop(@Query("tribeId") String tribeId, @Query("articleId") String articleId, @Query("state") int state);

    /**
     * firstLoad and extra are sent as strings exactly as the caller passes them; lastId is the
     * cursor.
     */
    @GET("contentQuery/articles")
    Observable<BaseResponse<List<ListArticle>>> getListArticle(@Query("channelId") String channelId, @Query("lastId") String lastId,
                                                               @Query("firstLoad") String firstLoad, @Query("extra") String extra);

    /**
     * Call form with the arguments in the order lastId, count, channelId.
     */
    @GET("contentQuery/headlines")
    Call<BaseResponse<HeadlineBean>> getHeadlineList(@Query("lastId") String lastId, @Query("count") int count, @Query("channelId") String channelId);

    /**
     * Same path, but the Observable form takes channelId, lastId, count. Both orders compile for
     * string arguments, so check which overload a call site resolves to.
     */
    @GET("contentQuery/headlines")
    Observable<BaseResponse<HeadlineBean>> getHeadlineList(@Query("channelId") String channelId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * Recommendations for one article, as a Call.
     */
    @GET("contentQuery/articles/recommend")
    Call<BaseResponse<List<ListArticle>>> getRecommendArticles(@Query("articleId") String articleId);

    /**
     * Same query on the recommend/original path.
     */
    @GET("contentQuery/articles/recommend/original")
    Call<BaseResponse<List<ListArticle>>> getOriginalRecommendArticles(@Query("articleId") String articleId);

    /**
     * Articles of a followed label, paged by lastId and count.
     */
    @GET("contentQuery/follows/articles")
    Observable<BaseResponse<List<ListArticle>>> getFollowArticle(@Query("followId") String followId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * Local articles for a followId, paged like getFollowArticle.
     */
    @GET("contentQuery/location/articles")
    Observable<BaseResponse<List<ListArticle>>> getLocationArticle(@Query("followId") String followId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * An author's articles, paged by lastId and count.
     */
    @GET("contentQuery/author/articles")
    Observable<BaseResponse<List<ListArticle>>> getAuthorContents(@Query("authorId") String authorId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * A user's articles, paged by lastId and count.
     */
    @GET("contentQuery/user/articles")
    Observable<BaseResponse<List<ListArticle>>> getUserContents(@Query("userId") String userId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * Hot articles of a topic, paged by lastId and count.
     */
    @GET("contentQuery/topic/hot")
    Observable<BaseResponse<List<ListArticle>>> getTopicHot(@Query("topicId") String topicId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * Latest articles of a topic, paged the same way as getTopicHot.
     */
    @GET("contentQuery/topic/latest")
    Observable<BaseResponse<List<ListArticle>>> getTopicLatest(@Query("topicId") String topicId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * No cursor: the whole hot list of a tribe comes in one answer.
     */
    @GET("contentQuery/tribe/hot")
    Observable<BaseResponse<List<ListArticle>>> getTribeHot(@Query("tribeId") String tribeId);

    /**
     * Paged by lastId without a count.
     */
    @GET("contentQuery/tribe/latest")
    Observable<BaseResponse<List<ListArticle>>> getTribeLatest(@Query("tribeId") String tribeId, @Query("lastId") String lastId);

    /**
     * Audio feed keyed by articleId, as a Call.
     */
    @GET("contentQuery/audios/feed")
    Call<BaseResponse<List<ListArticle>>> getFeedAudioList(@Query("articleId") String articleId);

    /**
     * scene is passed through in the query as given.
     */
    @GET("contentQuery/article/detail")
    Call<BaseResponse<ListArticle>> getArticleDetail(@Query("id") String id, @Query("scene") String scene);

    /**
     * Same parameters as getArticleDetail, on the accompany path.
     */
    @GET("contentQuery/article/detail/accompany")
    Call<BaseResponse<ListArticle>> getArticleDetailAccompany(@Query("id") String id, @Query("scene") String scene);

    /**
     * Observable form without scene; getMicroBlogDetailCall asks the same path as a Call and adds
     * scene.
     */
    @GET("ugc/microblog/detail")
    Observable<BaseResponse<ListArticle>> getMicroBlogDetail(@Query("id") String id);

    /**
     * Observable form of the accompany path, without scene.
     */
    @GET("ugc/microblog/detail/accompany")
    Observable<BaseResponse<ListArticle>> getMicroBlogDetailAccompany(@Query("id") String id);

    /**
     * Call form of getMicroBlogDetail with an extra scene value.
     */
    @GET("ugc/microblog/detail")
    Call<BaseResponse<ListArticle>> getMicroBlogDetailCall(@Query("id") String id, @Query("scene") String scene);

    /**
     * Call form of getMicroBlogDetailAccompany with an extra scene value.
     */
    @GET("ugc/microblog/detail/accompany")
    Call<BaseResponse<ListArticle>> getMicroBlogDetailCallAccompany(@Query("id") String id, @Query("scene") String scene);

    /**
     * Recommendations for a micro-blog, keyed by articleId.
     */
    @GET("ugc/microblog/recommend")
    Observable<BaseResponse<List<ListArticle>>> getRecommendMicroBlog(@Query("articleId") String articleId);

    /**
     * An author's micro-blogs, paged by lastId and count.
     */
    @GET("ugc/microblog/author")
    Observable<BaseResponse<List<ListArticle>>> getAuthorMicroBlog(@Query("authorId") String authorId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * Paged by lastId only, as a Call.
     */
    @GET("contentQuery/listen/list")
    Call<BaseResponse<List<ListArticle>>> getListenList(@Query("channelId") String channelId, @Query("lastId") String lastId);

    /**
     * The top list of a channel, with no cursor.
     */
    @GET("contentQuery/listen/top")
    Call<BaseResponse<List<ListArticle>>> getListenTopList(@Query("channelId") String channelId);

    /**
     * Keyed by both channelId and articleId.
     */
    @GET("contentQuery/listen/recommend")
    Call<BaseResponse<List<ListArticle>>> getRecommendListenArticles(@Query("channelId") String channelId, @Query("articleId") String articleId);

    /** The items of the persistent news notification (title, picture, url). */
    @GET("notification/ongoing")
    Call<BaseResponse<List<com.fentedex.news.data.KeepAliveNotification>>> getKeepAliveNotifications();

    /** The link that opens the post a comment belongs to. */
    @GET("quanzi/postLink")
    Observable<BaseResponse<com.fentedex.news.data.PostLinkInfo>> getPostLink(@Query("commentId") String commentId);

    /**
     * A POST with both ids in the query and no body; the answer is a raw BaseResponse.
     */
    @POST("quanzi/deleteComment")
    Call<BaseResponse> deleteComment(@Query("postId") String postId, @Query("commentId") String commentId);
    /** body is {"contentType", "contentId", "contentText"}. */
    @Headers("Content-Type: application/json")
    @POST("feedback/report")
    Call<BaseResponse> report(@Body String body);
    /**
     * LorvaZoPresenter loads the live article through this call and hands the answer to
     * LiveArticleObserver.
     */
    @GET("contentQuery/live/detail")
    Observable<BaseResponse<ListArticle>> getLiveDetail(@Query("id") String id);

    /**
     * LorvaZoListPresenter asks for "first" on refresh and for its lastId on load-more, always
     * with a count of 20.
     */
    @GET("contentQuery/live/updates")
    Observable<BaseResponse<List<ListArticle>>> getLiveUpdates(@Query("id") String id, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * RepostListFragment pages this with "first", then the id of the last repost, and a count of
     * 20; a shorter answer ends its paging.
     */
    @GET("ugc/microblog/reposts")
    Observable<BaseResponse<List<ListArticle>>> getReposts(@Query("id") String id, @Query("lastId") String lastId, @Query("count") int count);

    /** A special topic's subtitle section: its articles after lastId. */
    @GET("contentQuery/subtitle/articles")
    Observable<BaseResponse<ArticleListData>> getSubtitleArticle(@Query("channelId") String channelId, @Query("subtitleId") String subtitleId,
                                                                 @Query("lastId") String lastId, @Query("count") int count);
}

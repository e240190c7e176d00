package com.fentedex.news.network;

import app.feed.item.ArticleListData;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.AdsData;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.AuthorAudio;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.HomeAd;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.Location;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.MessageResponse;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.data.UserCenterAdData;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.fcm.NotificationInfo;
import com.fentedex.news.listening.data.ListenAuthors;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.UserTribeList;
import com.google.gson.JsonObject;
import com.news.publication.data.CommonConfigResponse;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The methods of ApiService whose types (ListArticle, HeadlineBean) come in with the cycle; they join
 * ApiService.java then, and this file goes.
 */
public interface ApiService {
    @GET("contentQuery/articles")
    Observable<BaseResponse<List<ListArticle>>> getListArticle(@Query("channelId") String channelId, @Query("lastId") String lastId,
                                                               @Query("firstLoad") String firstLoad, @Query("extra") String extra);

    @GET("contentQuery/headlines")
    Call<BaseResponse<HeadlineBean>> getHeadlineList(@Query("lastId") String lastId, @Query("count") int count, @Query("channelId") String channelId);

    @GET("contentQuery/headlines")
    Observable<BaseResponse<HeadlineBean>> getHeadlineList(@Query("channelId") String channelId, @Query("lastId") String lastId, @Query("count") int count);

    @GET("contentQuery/articles/recommend")
    Call<BaseResponse<List<ListArticle>>> getRecommendArticles(@Query("articleId") String articleId);

    @GET("contentQuery/articles/recommend/original")
    Call<BaseResponse<List<ListArticle>>> getOriginalRecommendArticles(@Query("articleId") String articleId);

    @GET("contentQuery/follows/articles")
    Observable<BaseResponse<List<ListArticle>>> getFollowArticle(@Query("followId") String followId, @Query("lastId") String lastId, @Query("count") int count);

    @GET("contentQuery/location/articles")
    Observable<BaseResponse<List<ListArticle>>> getLocationArticle(@Query("followId") String followId, @Query("lastId") String lastId, @Query("count") int count);

    @GET("contentQuery/author/articles")
    Observable<BaseResponse<List<ListArticle>>> getAuthorContents(@Query("authorId") String authorId, @Query("lastId") String lastId, @Query("count") int count);

    @GET("contentQuery/user/articles")
    Observable<BaseResponse<List<ListArticle>>> getUserContents(@Query("userId") String userId, @Query("lastId") String lastId, @Query("count") int count);

    @GET("contentQuery/topic/hot")
    Observable<BaseResponse<List<ListArticle>>> getTopicHot(@Query("topicId") String topicId, @Query("lastId") String lastId, @Query("count") int count);

    @GET("contentQuery/topic/latest")
    Observable<BaseResponse<List<ListArticle>>> getTopicLatest(@Query("topicId") String topicId, @Query("lastId") String lastId, @Query("count") int count);

    @GET("contentQuery/tribe/hot")
    Observable<BaseResponse<List<ListArticle>>> getTribeHot(@Query("tribeId") String tribeId);

    @GET("contentQuery/tribe/latest")
    Observable<BaseResponse<List<ListArticle>>> getTribeLatest(@Query("tribeId") String tribeId, @Query("lastId") String lastId);

    @GET("contentQuery/audios/feed")
    Call<BaseResponse<List<ListArticle>>> getFeedAudioList(@Query("articleId") String articleId);

    @GET("contentQuery/article/detail")
    Call<BaseResponse<ListArticle>> getArticleDetail(@Query("id") String id, @Query("scene") String scene);

    @GET("contentQuery/article/detail/accompany")
    Call<BaseResponse<ListArticle>> getArticleDetailAccompany(@Query("id") String id, @Query("scene") String scene);

    @GET("ugc/microblog/detail")
    Observable<BaseResponse<ListArticle>> getMicroBlogDetail(@Query("id") String id);

    @GET("ugc/microblog/detail/accompany")
    Observable<BaseResponse<ListArticle>> getMicroBlogDetailAccompany(@Query("id") String id);

    @GET("ugc/microblog/detail")
    Call<BaseResponse<ListArticle>> getMicroBlogDetailCall(@Query("id") String id, @Query("scene") String scene);

    @GET("ugc/microblog/detail/accompany")
    Call<BaseResponse<ListArticle>> getMicroBlogDetailCallAccompany(@Query("id") String id, @Query("scene") String scene);

    @GET("ugc/microblog/recommend")
    Observable<BaseResponse<List<ListArticle>>> getRecommendMicroBlog(@Query("articleId") String articleId);

    @GET("ugc/microblog/author")
    Observable<BaseResponse<List<ListArticle>>> getAuthorMicroBlog(@Query("authorId") String authorId, @Query("lastId") String lastId, @Query("count") int count);

    @GET("contentQuery/listen/list")
    Call<BaseResponse<List<ListArticle>>> getListenList(@Query("channelId") String channelId, @Query("lastId") String lastId);

    @GET("contentQuery/listen/top")
    Call<BaseResponse<List<ListArticle>>> getListenTopList(@Query("channelId") String channelId);

    @GET("contentQuery/listen/recommend")
    Call<BaseResponse<List<ListArticle>>> getRecommendListenArticles(@Query("channelId") String channelId, @Query("articleId") String articleId);

    /** The items of the persistent news notification (title, picture, url). */
    @GET("notification/ongoing")
    Call<BaseResponse<List<com.fentedex.news.data.KeepAliveNotification>>> getKeepAliveNotifications();

    /** The link that opens the post a comment belongs to. */
    @GET("quanzi/postLink")
    Observable<BaseResponse<com.fentedex.news.data.PostLinkInfo>> getPostLink(@Query("commentId") String commentId);

    @POST("quanzi/deleteComment")
    Call<BaseResponse> deleteComment(@Query("postId") String postId, @Query("commentId") String commentId);
    /** body is {"contentType", "contentId", "contentText"}. */
    @Headers("Content-Type: application/json")
    @POST("feedback/report")
    Call<BaseResponse> report(@Body String body);
    @GET("contentQuery/live/detail")
    Observable<BaseResponse<ListArticle>> getLiveDetail(@Query("id") String id);

    @GET("contentQuery/live/updates")
    Observable<BaseResponse<List<ListArticle>>> getLiveUpdates(@Query("id") String id, @Query("lastId") String lastId, @Query("count") int count);

    @GET("ugc/microblog/reposts")
    Observable<BaseResponse<List<ListArticle>>> getReposts(@Query("id") String id, @Query("lastId") String lastId, @Query("count") int count);

    /** A special topic's subtitle section: its articles after lastId. */
    @GET("contentQuery/subtitle/articles")
    Observable<BaseResponse<ArticleListData>> getSubtitleArticle(@Query("channelId") String channelId, @Query("subtitleId") String subtitleId,
                                                                 @Query("lastId") String lastId, @Query("count") int count);
}

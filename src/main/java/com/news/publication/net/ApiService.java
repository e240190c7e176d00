package com.news.publication.net;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.data.Post;
import com.fentedex.common.data.TribesBean;
import com.news.publication.data.CommonConfigResponse;
import com.news.publication.data.SearchResult;
import com.news.publication.data.TribeSuggestion;
import com.news.publication.data.UserSearch;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The publishing API: the editor's config, the pickers' searches and suggestions, and the upload
 * and publishing of posts.
 */
public interface ApiService {

    /**
     * body: a JSON array of CommonConfigRequest.
     */
    @POST("base/config/query")
    Observable<BaseResponse<List<CommonConfigResponse>>> getCommonConfigObsevable(@Body String body);

    @GET("ugc/hashtag/search")
    Observable<BaseResponse<List<SearchResult>>> search(@Query("keyword") String keyword);

    @GET("contentQuery/follows/popular")
    Observable<BaseResponse<List<FollowLabelData>>> popularFollows(@Query("followType") String followType,
            @Query("bizType") String bizType, @Query("size") int size);

    @GET("ugc/tribe/search")
    Observable<BaseResponse<List<TribesBean>>> searchTribe(@Query("keyword") String keyword);

    @GET("ugc/tribe/suggestion")
    Observable<BaseResponse<TribeSuggestion>> suggestion();

    @GET("contentQuery/follows/user")
    Observable<BaseResponse<List<FollowLabelData>>> userFollows(@Query("uid") String uid,
            @Query("scope") String scope, @Query("cursor") String cursor);

    @GET("patron/user/search")
    Observable<BaseResponse<List<UserSearch>>> searchNickname(@Query("nickname") String nickname);

    /**
     * Uploads one picture or video; data is the file's URL.
     */
    @Multipart
    @POST("ugc/file/upload")
    Observable<BaseResponse<String>> upload(@Part MultipartBody.Part file);

    /**
     * Publishes a post whose media paths are already URLs; data is the new post's id.
     */
    @POST("ugc/post/publish")
    Observable<BaseResponse<String>> publish(@Body Post post);
}

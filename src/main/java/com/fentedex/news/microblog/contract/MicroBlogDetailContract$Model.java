/*
 * Model side of the post-detail contract. It offers two ways to fetch a post by article id, and
 * each returns an Observable of the wrapped ListArticle response.
 */
package com.fentedex.news.microblog.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.ListArticle;

import io.reactivex.Observable;

public interface MicroBlogDetailContract$Model extends BaseModel {
    Observable<BaseResponse<ListArticle>> getMicroBlogDetail(String articleId);

    Observable<BaseResponse<ListArticle>> getMicroBlogDetailAccompany(String articleId);
}

package com.fentedex.news.microblog.contract;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.news.data.ListArticle;

import z.a.o;

/**
 * Both calls take the same article id and return the same response type wrapping one ListArticle.
 */
public interface MicroBlogDetailContract$Model extends BaseModel {
    o<BaseResponse<ListArticle>> getMicroBlogDetail(String articleId);

    /**
     * The presenter sends this request together with getMicroBlogDetail when its remote flag is
     * on.
     */
    o<BaseResponse<ListArticle>> getMicroBlogDetailAccompany(String articleId);
}

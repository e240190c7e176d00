package com.fentedex.news.specialtopic.data;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

/**
 * The row shown in place of comments when an article has none (view type -20); a tap opens the
 * comment input for listArticle.
 */
public class EmptyCommentData extends BaseData {

    public ListArticle listArticle;

    @Override
    public int getType() {
        return -20;
    }
}

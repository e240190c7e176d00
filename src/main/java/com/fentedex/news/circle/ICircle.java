/*
 * Parcelable contract for a circle post exposing ids, content, media and source types, share text
 * and image, topic, counters, like flag and article source; only comment count and comment time
 * are writable.
 */
package com.fentedex.news.circle;

import android.os.Parcelable;

import com.fentedex.news.data.ArticleSource;

public interface ICircle extends Parcelable {

    boolean isOffline();

    String getSid();

    String getId();

    int getContentType();

    String getSourceType();

    int getMediaType();

    String getShareText();

    String getShareImg();

    String getTopicId();

    int getShareNum();

    int getRepostNum();

    int getCommentNum();

    void setCommentTime(long commentTime);

    long getCommentTime();

    void setCommentNum(int commentNum);

    int getLikeNum();

    String getLike();

    ArticleSource getArticleSource();
}

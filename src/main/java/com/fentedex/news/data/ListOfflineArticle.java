/*
 * Stores one ListArticle as a Room row for offline reading, with the article's columns embedded
 * under an art_ prefix and its id copied into the primary key. ListOfflineDao filters and sorts on
 * the isCached and updateTime columns.
 */
package com.fentedex.news.data;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class ListOfflineArticle {
    @NonNull
    @PrimaryKey
    public String id = "";
    @Embedded(prefix = "art_")
    public ListArticle article;
    public boolean isCached = false;
    public long updateTime;

    public ListOfflineArticle() {
    }

    /**
     * Room ignores this constructor and builds rows through the no-argument one.
     */
    @Ignore
    public ListOfflineArticle(ListArticle article) {
        setArticle(article);
        isCached = false;
    }

    public ListArticle getArticle() {
        return article;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isCached() {
        return isCached;
    }

    /**
     * The article must be non-null, since it is dereferenced at once. It is flagged offline, and
     * its id becomes the primary key, so a later replacing insert for the same article overwrites
     * this row.
     */
    public void setArticle(ListArticle article) {
        this.article = article;
        this.article.isOffline = true;
        this.id = this.article.id;
    }

    public void setCached(boolean cached) {
        isCached = cached;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

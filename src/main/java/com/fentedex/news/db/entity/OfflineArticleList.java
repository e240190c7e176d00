/*
 * Each public field becomes a column of offlinearticlelist, and Room reads and writes rows through
 * those fields. The getters expose only a subset for display code, and isRed/setRed give the read
 * flag a bean-style accessor pair.
 */
package com.fentedex.news.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An article kept for reading offline, with the channel it came from; isRed is set once the
 * user opened it.
 */
@Entity(tableName = "offlinearticlelist")
public class OfflineArticleList {
    /**
     * Boxed Long, so a new row can carry null and let SQLite assign the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String articleId;
    public String channelName;
    public String body;
    public String channelId;
    public String articleTitle;
    public String originUrl;
    public String source;
    public String releaseTime;
    public long updateTime;
    public String headerLogoUrl;
    public String logoImgUrl;
    public boolean isRed;

    public boolean isRed() {
        return isRed;
    }

    public void setRed(boolean red) {
        isRed = red;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getBody() {
        return body;
    }

    public String getHeaderLogoUrl() {
        return headerLogoUrl;
    }

    public String getLogoImgUrl() {
        return logoImgUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getSource() {
        return source;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}

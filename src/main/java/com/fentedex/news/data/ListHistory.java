/*
 * Room entity for one ListHistory row: a primary key, a type code, a read time and three embedded
 * groups whose columns carry the art_, vid_ and audio_ prefixes, with list fields stored through
 * ListConverters.
 */
package com.fentedex.news.data;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

/**
 * One read of the history: the article, video or podcast read (by its type) and when.
 */
@Entity
@TypeConverters(ListConverters.class)
public class ListHistory {

    /**
     * Keyed by historyId, so HistoryDao.insert ignores a second read with the same id; update must
     * be used to refresh readTime.
     */
    @PrimaryKey
    @NonNull
    private String historyId;

    private int type;

    /**
     * The sort key of HistoryDao's paging and of its 500-row trim.
     */
    private long readTime;

    @Embedded(prefix = "art_")
    private ListArticle article;

    @Embedded(prefix = "vid_")
    private ListVideo video;

    @Embedded(prefix = "audio_")
    private AudioVO audioVO;

    @NonNull
    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(@NonNull String historyId) {
        this.historyId = historyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public ListArticle getArticle() {
        return article;
    }

    public void setArticle(ListArticle article) {
        this.article = article;
    }

    public ListVideo getVideo() {
        return video;
    }

    public void setVideo(ListVideo video) {
        this.video = video;
    }

    public AudioVO getAudioVO() {
        return audioVO;
    }

    public void setAudioVO(AudioVO audioVO) {
        this.audioVO = audioVO;
    }
}

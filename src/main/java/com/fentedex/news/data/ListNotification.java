/*
 * Room entity with one row per pushed notification, keyed by notificationId; Room reads and writes
 * its private fields through the getter and setter pairs.
 */
package com.fentedex.news.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A received push kept for the notification list. type is the stored type code (1 article,
 * 2 video, 3 lannetro, 4 football match, 5 youtube, 6 listening, 7 special coverage, 8 live);
 * isRead is 0 until the notification is opened.
 */
@Entity
public class ListNotification {

    @PrimaryKey
    @NonNull
    private String notificationId = "";
    /**
     * The primitive fields type, pushTime and isRead map to NOT NULL INTEGER columns and default
     * to 0; the String fields map to nullable TEXT columns.
     */
    private int type;
    private long pushTime;
    private String imgUrl;
    private String duration;
    private String title;
    private String content;
    private String author;
    private String specialCoverageId;
    /**
     * An int rather than a boolean, so the column stores whatever number setIsRead was given.
     */
    private int isRead;
    private String actionUrl;

    @NonNull
    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(@NonNull String notificationId) {
        this.notificationId = notificationId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSpecialCoverageId() {
        return specialCoverageId;
    }

    public void setSpecialCoverageId(String specialCoverageId) {
        this.specialCoverageId = specialCoverageId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}

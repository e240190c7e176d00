/*
 * A feed video as one object with several roles: a list row through getType, an ICircle item
 * through the overridden getters, a Room embedded value and a Parcelable. Stored fields become the
 * vid_ columns of ListHistory, while the @Ignore fields live only in memory and in parcels.
 * writeToParcel and ListVideo(Parcel) walk the same field order, so a new field must be added to
 * both at the same position. getShareText builds its share link from id and the current language
 * and country.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Embedded;
import androidx.room.Ignore;

import app.config.UrlConfig;
import app.country.CountryManager;

import com.fentedex.news.circle.ICircle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * A video of the feed (the videos of a video card, the short videos of Lannetro). Embedded in the
 * history table under the vid_ prefix; the @Ignore fields are not stored.
 */
public class ListVideo extends BaseData implements ICircle {

    public String id;

    public String title;

    public String videoUrl;

    public List<String> coverUrls;

    public String duration;

    public String releaseTime;

    public String commentId;

    public int commentNum;

    public int likeNum;

    public String topicId;

    /**
     * 2000 for a video, 2001 for a short video, which can be downloaded.
     */
    public int contentType;

    public int height;

    public int width;

    public String like;

    public String language;

    public String showStyle;

    public String sourceType;

    public long postTime;

    public long durationNum;

    public long size;

    public int viewNum;

    public int shareNum;

    /**
     * Embedded with no prefix of its own, so inside ListHistory its fields become columns such as
     * vid_name and vid_authorId.
     */
    @Embedded
    public ArticleSource publisher;

    @Ignore
    public List<String> fuzzyImgUrls;

    @Ignore
    public String gifUrl;

    @Ignore
    public int repostNum;

    @Ignore
    public long commentTime;

    @Ignore
    public String sid;

    /**
     * Set once the video's share was counted, so it is counted once.
     */
    @Ignore
    public boolean isShare;

    /**
     * Set once the video's play was reported.
     */
    @Ignore
    public boolean isPlayed;

    /**
     * Set once the video's exposure was reported.
     */
    @Ignore
    public boolean isUpload;

    /**
     * Set when the native player failed and the video switched to the YouTube player.
     */
    @Ignore
    public boolean use_youtube_api;

    /**
     * Leaves every field at its default, for the public fields to be assigned afterwards.
     */
    public ListVideo() {
    }

    /**
     * A video row of the video lists; 6 is also the type of a video card in the feed.
     */
    @Override
    public int getType() {
        return 6;
    }

    @Override
    public boolean isOffline() {
        // Only articles are kept for offline reading.
        return false;
    }

    @Override
    public String getSid() {
        return sid;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    @Override
    public String getSourceType() {
        return sourceType;
    }

    @Override
    public int getMediaType() {
        // Same value as getContentType.
        return contentType;
    }

    /**
     * The web link of the video with the app link as share source, as NewsUtils.videoShareUrl
     * builds it.
     */
    @Override
    public String getShareText() {
        String source = "";
        try {
            String link = String.format("morebuzz://%s?id=%s", "news_video_detail", id);
            source = "&source=" + URLEncoder.encode("transsnet_source=_share_&link=" + URLEncoder.encode(link, "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not reached in practice; if it were, source
            // would stay empty and the URL would have no source parameter.
            e.printStackTrace();
        }
        // Ends with a newline; the lang and country values come from CountryManager at the moment
        // of the call.
        return UrlConfig.baseUrl + "video/" + id
                + String.format("?lang=%s&country=%s", CountryManager.getLanguageCode(), CountryManager.getStoredCountry())
                + source + "\n";
    }

    @Override
    public String getShareImg() {
        // Uses the first cover URL; returns null when the list is null or empty.
        if (coverUrls != null && !coverUrls.isEmpty()) {
            return coverUrls.get(0);
        }
        return null;
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public int getShareNum() {
        return shareNum;
    }

    @Override
    public int getRepostNum() {
        return repostNum;
    }

    @Override
    public int getCommentNum() {
        return commentNum;
    }

    @Override
    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    @Override
    public long getCommentTime() {
        return commentTime;
    }

    @Override
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    @Override
    public int getLikeNum() {
        return likeNum;
    }

    @Override
    public String getLike() {
        return like;
    }

    @Override
    public ArticleSource getArticleSource() {
        return publisher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as ListVideo(Parcel).
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.videoUrl);
        // writeStringList accepts null, and createStringArrayList in ListVideo(Parcel) then
        // returns null.
        dest.writeStringList(this.coverUrls);
        dest.writeString(this.duration);
        dest.writeString(this.releaseTime);
        dest.writeString(this.commentId);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.likeNum);
        dest.writeString(this.topicId);
        dest.writeInt(this.contentType);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.like);
        dest.writeString(this.language);
        dest.writeString(this.showStyle);
        dest.writeString(this.sourceType);
        dest.writeLong(this.postTime);
        dest.writeLong(this.durationNum);
        dest.writeLong(this.size);
        dest.writeInt(this.viewNum);
        dest.writeInt(this.shareNum);
        // A null publisher is written as null and read back as null.
        dest.writeParcelable(this.publisher, flags);
        dest.writeStringList(this.fuzzyImgUrls);
        dest.writeString(this.gifUrl);
        dest.writeInt(this.repostNum);
        dest.writeLong(this.commentTime);
        dest.writeString(this.sid);
        // Each flag is written as a byte, 1 or 0, and ListVideo(Parcel) reads any nonzero byte as
        // true.
        dest.writeByte(this.isShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlayed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUpload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.use_youtube_api ? (byte) 1 : (byte) 0);
    }

    public ListVideo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.videoUrl = in.readString();
        this.coverUrls = in.createStringArrayList();
        this.duration = in.readString();
        this.releaseTime = in.readString();
        this.commentId = in.readString();
        this.commentNum = in.readInt();
        this.likeNum = in.readInt();
        this.topicId = in.readString();
        this.contentType = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        this.like = in.readString();
        this.language = in.readString();
        this.showStyle = in.readString();
        this.sourceType = in.readString();
        this.postTime = in.readLong();
        this.durationNum = in.readLong();
        this.size = in.readLong();
        this.viewNum = in.readInt();
        this.shareNum = in.readInt();
        // The ArticleSource class loader lets the parcel rebuild the publisher through its own
        // CREATOR.
        this.publisher = in.readParcelable(ArticleSource.class.getClassLoader());
        this.fuzzyImgUrls = in.createStringArrayList();
        this.gifUrl = in.readString();
        this.repostNum = in.readInt();
        this.commentTime = in.readLong();
        this.sid = in.readString();
        this.isShare = in.readByte() != 0;
        this.isPlayed = in.readByte() != 0;
        this.isUpload = in.readByte() != 0;
        this.use_youtube_api = in.readByte() != 0;
    }

    /**
     * Parcel uses this to rebuild ListVideo objects and arrays of them.
     */
    public static final Creator<ListVideo> CREATOR = new Creator<ListVideo>() {
        @Override
        public ListVideo createFromParcel(Parcel source) {
            return new ListVideo(source);
        }

        @Override
        public ListVideo[] newArray(int size) {
            return new ListVideo[size];
        }
    };
}

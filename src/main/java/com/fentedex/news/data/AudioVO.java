package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Embedded;
import androidx.room.Ignore;

import com.fentedex.news.circle.ICircle;

import java.util.List;

/**
 * A podcast episode (the audio of an audio card). Embedded in the history table under the audio_
 * prefix.
 */
public class AudioVO implements ICircle {

    public String id;

    public String audioUrl;

    public long audioTime;

    public float audioSize;

    public String title;

    public String duration;

    public String commentId;

    public int commentNum;

    public int likeNum;

    public String topicId;

    public int contentType;

    public int viewNum;

    public int shareNum;

    public int showStyle;

    public int sourceType;

    public String like;

    public String postTime;

    public String description;

    public List<String> coverUrls;

    @Embedded
    public ArticleSource publisher;

    @Ignore
    public int repostNum;

    @Ignore
    public long commentTime;

    @Ignore
    public String sid;

    public AudioVO() {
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

    /**
     * "6", the source type of podcasts.
     */
    @Override
    public String getSourceType() {
        return "6";
    }

    /**
     * 10, the type of a podcast card.
     */
    @Override
    public int getMediaType() {
        return 10;
    }

    @Override
    public String getShareText() {
        return ShareLinks.webLink("share", String.format("morebuzz://%s?id=%s", "podcast_detail", id));
    }

    @Override
    public String getShareImg() {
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

    public AudioVO(Parcel in) {
        this.id = in.readString();
        this.audioUrl = in.readString();
        this.audioTime = in.readLong();
        this.audioSize = in.readFloat();
        this.title = in.readString();
        this.duration = in.readString();
        this.commentId = in.readString();
        this.commentNum = in.readInt();
        this.likeNum = in.readInt();
        this.topicId = in.readString();
        this.contentType = in.readInt();
        this.viewNum = in.readInt();
        this.shareNum = in.readInt();
        this.showStyle = in.readInt();
        this.sourceType = in.readInt();
        this.like = in.readString();
        this.postTime = in.readString();
        this.description = in.readString();
        this.coverUrls = in.createStringArrayList();
        this.publisher = in.readParcelable(ArticleSource.class.getClassLoader());
        this.repostNum = in.readInt();
        this.commentTime = in.readLong();
        this.sid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as AudioVO(Parcel).
        dest.writeString(this.id);
        dest.writeString(this.audioUrl);
        dest.writeLong(this.audioTime);
        dest.writeFloat(this.audioSize);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.commentId);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.likeNum);
        dest.writeString(this.topicId);
        dest.writeInt(this.contentType);
        dest.writeInt(this.viewNum);
        dest.writeInt(this.shareNum);
        dest.writeInt(this.showStyle);
        dest.writeInt(this.sourceType);
        dest.writeString(this.like);
        dest.writeString(this.postTime);
        dest.writeString(this.description);
        dest.writeStringList(this.coverUrls);
        dest.writeParcelable(this.publisher, flags);
        dest.writeInt(this.repostNum);
        dest.writeLong(this.commentTime);
        dest.writeString(this.sid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioVO> CREATOR = new Creator<AudioVO>() {
        @Override
        public AudioVO createFromParcel(Parcel source) {
            return new AudioVO(source);
        }

        @Override
        public AudioVO[] newArray(int size) {
            return new AudioVO[size];
        }
    };
}

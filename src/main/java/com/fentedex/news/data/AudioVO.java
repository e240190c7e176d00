package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One audio (podcast episode) as the API sends it, also kept inside history rows and passed in
 * intents. audioTime is in seconds, audioSize in bytes; duration is the text shown.
 */
public class AudioVO implements Parcelable {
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
    public ArticleSource publisher;

    public AudioVO() {
    }

    protected AudioVO(Parcel in) {
        id = in.readString();
        audioUrl = in.readString();
        audioTime = in.readLong();
        audioSize = in.readFloat();
        title = in.readString();
        duration = in.readString();
        commentId = in.readString();
        commentNum = in.readInt();
        likeNum = in.readInt();
        topicId = in.readString();
        contentType = in.readInt();
        viewNum = in.readInt();
        shareNum = in.readInt();
        showStyle = in.readInt();
        sourceType = in.readInt();
        like = in.readString();
        postTime = in.readString();
        description = in.readString();
        coverUrls = in.createStringArrayList();
        publisher = in.readParcelable(ArticleSource.class.getClassLoader());
    }

    public String getTopicId() {
        return topicId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(audioUrl);
        dest.writeLong(audioTime);
        dest.writeFloat(audioSize);
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeString(commentId);
        dest.writeInt(commentNum);
        dest.writeInt(likeNum);
        dest.writeString(topicId);
        dest.writeInt(contentType);
        dest.writeInt(viewNum);
        dest.writeInt(shareNum);
        dest.writeInt(showStyle);
        dest.writeInt(sourceType);
        dest.writeString(like);
        dest.writeString(postTime);
        dest.writeString(description);
        dest.writeStringList(coverUrls);
        dest.writeParcelable(publisher, flags);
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

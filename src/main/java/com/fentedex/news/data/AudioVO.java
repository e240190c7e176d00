/*
 * Fills the ICircle contract for one audio: most getters hand back a field as is, getSourceType
 * turns the int into text, and getShareText builds a web link carrying an encoded app link plus
 * the stored language and country. Twenty-three fields cross a parcel, written and read in
 * declaration order, with the publisher nested as its own parcelable.
 */
package com.fentedex.news.data;

import android.os.Parcel;

import com.fentedex.news.circle.ICircle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.config.UrlConfig;
import app.country.CountryManager;

/**
 * One audio (podcast episode). audioTime is its length in ms, audioSize its size in MB; postTime
 * comes as text. It is stored with the read history (audio_ columns) and travels in Intents.
 */
public class AudioVO implements ICircle {

    public String id;
    public String sid;
    public String audioUrl;
    public long audioTime;
    public float audioSize;
    public String title;
    public String duration;
    public String commentId;
    public int commentNum;
    public long commentTime;
    public int likeNum;
    public String topicId;
    public int contentType;
    public int viewNum;
    public int shareNum;
    public int repostNum;
    public int showStyle;
    public int sourceType;
    public String like;
    public String postTime;
    public String description;
    public List<String> coverUrls;
    public ArticleSource publisher;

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
     * The interface asks for text, so the int is given in decimal; an unset value yields "0",
     * never null.
     */
    @Override
    public String getSourceType() {
        return String.valueOf(sourceType);
    }

    /**
     * Same value as getContentType; an audio keeps one code for both.
     */
    @Override
    public int getMediaType() {
        return contentType;
    }

    /**
     * The web link of the episode with the app's podcast link as share source, built like the
     * video's.
     */
    @Override
    public String getShareText() {
        // Stays empty if encoding throws, so the web link is still returned, only without a source
        // parameter.
        String source = "";
        try {
            String link = String.format("morebuzz://%s?id=%s", "podcast_detail", id);
            // Encoded twice: once so the link fits inside the inner query, then the whole inner
            // query so it stays a single source value; the colon of the link becomes %3A, then
            // %253A, as the second pass encodes the percent sign.
            source = "&source=" + URLEncoder.encode("transsnet_source=_share_&link=" + URLEncoder.encode(link, "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The result is baseUrl, then podcast/ and the id, then lang and country from
        // CountryManager, then the source part, then a line break.
        return UrlConfig.baseUrl + "podcast/" + id
                + String.format("?lang=%s&country=%s", CountryManager.getLanguageCode(), CountryManager.getStoredCountry())
                + source + "\n";
    }

    @Override
    public String getShareImg() {
        // First cover only; null when the list is null or empty.
        return coverUrls != null && !coverUrls.isEmpty() ? coverUrls.get(0) : null;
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
        // Same order as AudioVO(Parcel).
        dest.writeString(id);
        dest.writeString(sid);
        dest.writeString(audioUrl);
        dest.writeLong(audioTime);
        dest.writeFloat(audioSize);
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeString(commentId);
        dest.writeInt(commentNum);
        dest.writeLong(commentTime);
        dest.writeInt(likeNum);
        dest.writeString(topicId);
        dest.writeInt(contentType);
        dest.writeInt(viewNum);
        dest.writeInt(shareNum);
        dest.writeInt(repostNum);
        dest.writeInt(showStyle);
        dest.writeInt(sourceType);
        dest.writeString(like);
        dest.writeString(postTime);
        dest.writeString(description);
        // A null list is written as a marker that createStringArrayList turns back into null;
        // otherwise an ArrayList comes back.
        dest.writeStringList(coverUrls);
        dest.writeParcelable(publisher, flags);
    }

    /**
     * Each read must sit at the same position as its write above; one read out of place misreads
     * every later value.
     */
    public AudioVO(Parcel in) {
        id = in.readString();
        sid = in.readString();
        audioUrl = in.readString();
        audioTime = in.readLong();
        audioSize = in.readFloat();
        title = in.readString();
        duration = in.readString();
        commentId = in.readString();
        commentNum = in.readInt();
        commentTime = in.readLong();
        likeNum = in.readInt();
        topicId = in.readString();
        contentType = in.readInt();
        viewNum = in.readInt();
        shareNum = in.readInt();
        repostNum = in.readInt();
        showStyle = in.readInt();
        sourceType = in.readInt();
        like = in.readString();
        postTime = in.readString();
        description = in.readString();
        coverUrls = in.createStringArrayList();
        // ArticleSource's class loader lets the parcel find its CREATOR; a null publisher reads
        // back as null.
        publisher = in.readParcelable(ArticleSource.class.getClassLoader());
    }

    /**
     * The framework looks up this static field by the name CREATOR to rebuild audios from a
     * parcel; newArray only makes an empty array.
     */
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

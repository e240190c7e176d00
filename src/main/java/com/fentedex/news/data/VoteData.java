/*
 * Models a vote card and adapts it to ICircle, so code that takes an ICircle can read its ids,
 * counts, likes, publisher and share text. A vote reports itself as never offline, uses
 * contentType as its media type too, and has no share image. The whole card, with its options and
 * publisher, moves through a Parcel with the write and read lists kept in matching order.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedex.news.circle.ICircle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.config.UrlConfig;
import app.country.CountryManager;

/**
 * A vote (poll) card. status 1 is open, 2 closed; the vote answer uses 3 for a failed vote.
 * selectId is the option the user chose once isVoted.
 */
public class VoteData implements ICircle {

    public String id;
    public String sid;
    public String title;
    public int status;
    public boolean isVoted;
    public String selectId;
    /**
     * Each option carries its own count; its view flags are not written to a Parcel.
     */
    public List<OptionsBean> options;
    public ArticleSource publisher;
    public int contentType;
    public String sourceType;
    public String topicId;
    public int shareNum;
    public int repostNum;
    public int commentNum;
    public long commentTime;
    public String like;
    public int likeNum;
    public long postTime;

    public VoteData() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isIsVoted() {
        return isVoted;
    }

    public void setIsVoted(boolean isVoted) {
        this.isVoted = isVoted;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public String getTitle() {
        return title;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public ArticleSource getPublisher() {
        return publisher;
    }

    public long getPostTime() {
        return postTime;
    }

    /**
     * A vote is never treated as offline, whatever its status.
     */
    @Override
    public boolean isOffline() {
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

    /**
     * Returns contentType, so media type and content type always agree for a vote.
     */
    @Override
    public int getMediaType() {
        return contentType;
    }

    /**
     * The web link of the vote with the app link as share source, built like the video's.
     */
    @Override
    public String getShareText() {
        // Starts empty so that, if encoding fails, the share text keeps its web link and query but
        // drops the source parameter.
        String source = "";
        try {
            // The app link is URL-encoded once on its own and then again as part of the whole
            // source string, so it is encoded twice in the final text: the "?" in the app link
            // first becomes "%3F" and then "%253F".
            String link = String.format("morebuzz://%s?id=%s", "vote_detail", id);
            source = "&source=" + URLEncoder.encode("transsnet_source=_share_&link=" + URLEncoder.encode(link, "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice.
            e.printStackTrace();
        }
        // For id "42" the result reads baseUrl + "vote/42?lang=" + the language code + "&country="
        // + the stored country, then the source parameter and a trailing newline.
        return UrlConfig.baseUrl + "vote/" + id
                + String.format("?lang=%s&country=%s", CountryManager.getLanguageCode(), CountryManager.getStoredCountry())
                + source + "\n";
    }

    @Override
    public String getShareImg() {
        // Votes share text only; no image is offered.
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
        // Same object as getPublisher; both read the publisher field.
        return publisher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as VoteData(Parcel).
        dest.writeString(id);
        dest.writeString(sid);
        dest.writeString(title);
        dest.writeInt(status);
        // The boolean travels as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte(isVoted ? (byte) 1 : (byte) 0);
        dest.writeString(selectId);
        dest.writeTypedList(options);
        // Writes the publisher with its class name so the constructor can rebuild it through
        // ArticleSource's class loader; a null publisher reads back as null.
        dest.writeParcelable(publisher, flags);
        dest.writeInt(contentType);
        dest.writeString(sourceType);
        dest.writeString(topicId);
        dest.writeInt(shareNum);
        dest.writeInt(repostNum);
        dest.writeInt(commentNum);
        dest.writeLong(commentTime);
        dest.writeString(like);
        dest.writeInt(likeNum);
        dest.writeLong(postTime);
    }

    public VoteData(Parcel in) {
        id = in.readString();
        sid = in.readString();
        title = in.readString();
        status = in.readInt();
        isVoted = in.readByte() != 0;
        selectId = in.readString();
        options = in.createTypedArrayList(OptionsBean.CREATOR);
        // The class loader lets the Parcel find ArticleSource's CREATOR by the name written in
        // writeToParcel.
        publisher = in.readParcelable(ArticleSource.class.getClassLoader());
        contentType = in.readInt();
        sourceType = in.readString();
        topicId = in.readString();
        shareNum = in.readInt();
        repostNum = in.readInt();
        commentNum = in.readInt();
        commentTime = in.readLong();
        like = in.readString();
        likeNum = in.readInt();
        postTime = in.readLong();
    }

    public static final Creator<VoteData> CREATOR = new Creator<VoteData>() {
        @Override
        public VoteData createFromParcel(Parcel source) {
            return new VoteData(source);
        }

        @Override
        public VoteData[] newArray(int size) {
            return new VoteData[size];
        }
    };

    /**
     * One option of a vote and its count. The view flags (isSelected, isVoted, canVoted) and
     * percent are set by the card when it binds.
     */
    public static class OptionsBean implements Parcelable {
        public String optionId;
        public int count;
        public boolean isSelected;
        public boolean isVoted;
        public boolean canVoted;
        public float percent;
        /** The option's text. */
        public String content;

        public OptionsBean() {
        }

        public String getOptionId() {
            return optionId;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only optionId, count and content are written, so an option read back has isSelected,
            // isVoted and canVoted false and percent 0 until the card binds it again.
            dest.writeString(optionId);
            dest.writeInt(count);
            dest.writeString(content);
        }

        public OptionsBean(Parcel in) {
            optionId = in.readString();
            count = in.readInt();
            content = in.readString();
        }

        public static final Creator<OptionsBean> CREATOR = new Creator<OptionsBean>() {
            @Override
            public OptionsBean createFromParcel(Parcel source) {
                return new OptionsBean(source);
            }

            @Override
            public OptionsBean[] newArray(int size) {
                return new OptionsBean[size];
            }
        };
    }
}

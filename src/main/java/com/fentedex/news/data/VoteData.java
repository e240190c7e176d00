package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedex.news.circle.ICircle;

import java.util.List;

/**
 * A vote (poll) post: its question, options with their counts, and the user's choice. Status 1 is
 * open, 2 ended; 3 marks a vote that failed to be cast.
 */
public class VoteData implements ICircle {

    private String id;

    private String title;

    private int status;

    private boolean isVoted;

    /**
     * The option the user voted for.
     */
    private String selectId;

    private List<OptionsBean> options;

    private ArticleSource publisher;

    private String topicId;

    private int shareNum;

    private int repostNum;

    private int commentNum;

    private long commentTime;

    private int likeNum;

    private String like;

    private long postTime;

    private String sid;

    public int contentType;

    public VoteData() {
    }

    public VoteData(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.status = in.readInt();
        this.isVoted = in.readByte() != 0;
        this.selectId = in.readString();
        this.options = in.createTypedArrayList(OptionsBean.CREATOR);
        this.publisher = in.readParcelable(ArticleSource.class.getClassLoader());
        this.topicId = in.readString();
        this.shareNum = in.readInt();
        this.repostNum = in.readInt();
        this.commentNum = in.readInt();
        this.commentTime = in.readLong();
        this.likeNum = in.readInt();
        this.like = in.readString();
        this.postTime = in.readLong();
        this.sid = in.readString();
        this.contentType = in.readInt();
    }

    public String getTitle() {
        return title;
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

    public List<OptionsBean> getOptions() {
        return options;
    }

    public ArticleSource getPublisher() {
        return publisher;
    }

    public long getPostTime() {
        return postTime;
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
     * "10", the source type of votes.
     */
    @Override
    public String getSourceType() {
        return "10";
    }

    /**
     * 6000, the type of a vote card.
     */
    @Override
    public int getMediaType() {
        return 6000;
    }

    @Override
    public String getShareText() {
        return ShareLinks.webLink("share", String.format("morebuzz://%s?id=%s", "vote_detail", id));
    }

    @Override
    public String getShareImg() {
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
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as VoteData(Parcel).
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.status);
        dest.writeByte(this.isVoted ? (byte) 1 : (byte) 0);
        dest.writeString(this.selectId);
        dest.writeTypedList(this.options);
        dest.writeParcelable(this.publisher, flags);
        dest.writeString(this.topicId);
        dest.writeInt(this.shareNum);
        dest.writeInt(this.repostNum);
        dest.writeInt(this.commentNum);
        dest.writeLong(this.commentTime);
        dest.writeInt(this.likeNum);
        dest.writeString(this.like);
        dest.writeLong(this.postTime);
        dest.writeString(this.sid);
        dest.writeInt(this.contentType);
    }

    @Override
    public int describeContents() {
        return 0;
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
     * One answer of the vote with its vote count. The other fields are the view state the card
     * computes: the share of the votes, and whether it is chosen, voted and can be voted.
     */
    public static class OptionsBean implements Parcelable {

        private String optionId;

        private String content;

        private int count;

        public transient float percent;

        public transient boolean isSelected;

        public transient boolean isVoted;

        public transient boolean canVoted;

        public OptionsBean() {
        }

        public OptionsBean(Parcel in) {
            this.optionId = in.readString();
            this.content = in.readString();
            this.count = in.readInt();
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
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.optionId);
            dest.writeString(this.content);
            dest.writeInt(this.count);
        }

        @Override
        public int describeContents() {
            return 0;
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

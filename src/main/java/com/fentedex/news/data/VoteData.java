package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A vote (poll) card. status 1 is open, 2 closed; the vote answer uses 3 for a failed vote.
 * isVoted and selectId tell whether and for which option the user voted.
 */
public class VoteData implements Parcelable {

    public String id;
    public String title;
    public String topicId;
    public int contentType;
    public int shareNum;
    public int commentNum;
    public String like;
    public int likeNum;
    public long postTime;
    public ArticleSource publisher;
    public int status;
    public boolean isVoted;
    public String selectId;
    public List<OptionsBean> options = new ArrayList<>();

    public VoteData() {
    }

    protected VoteData(Parcel in) {
        id = in.readString();
        title = in.readString();
        topicId = in.readString();
        contentType = in.readInt();
        shareNum = in.readInt();
        commentNum = in.readInt();
        like = in.readString();
        likeNum = in.readInt();
        postTime = in.readLong();
        publisher = in.readParcelable(ArticleSource.class.getClassLoader());
        status = in.readInt();
        isVoted = in.readByte() != 0;
        selectId = in.readString();
        options = in.createTypedArrayList(OptionsBean.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getLike() {
        return like;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public long getPostTime() {
        return postTime;
    }

    public ArticleSource getPublisher() {
        return publisher;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(topicId);
        dest.writeInt(contentType);
        dest.writeInt(shareNum);
        dest.writeInt(commentNum);
        dest.writeString(like);
        dest.writeInt(likeNum);
        dest.writeLong(postTime);
        dest.writeParcelable(publisher, flags);
        dest.writeInt(status);
        dest.writeByte(isVoted ? (byte) 1 : (byte) 0);
        dest.writeString(selectId);
        dest.writeTypedList(options);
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
     * One option of a vote with its vote count; percent and the flags are worked out for display.
     */
    public static class OptionsBean implements Parcelable {
        public String optionId;
        public int count;
        public transient float percent;
        public transient boolean isSelected;
        public transient boolean isVoted;
        public transient boolean canVoted;

        public OptionsBean() {
        }

        protected OptionsBean(Parcel in) {
            optionId = in.readString();
            count = in.readInt();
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
            dest.writeString(optionId);
            dest.writeInt(count);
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

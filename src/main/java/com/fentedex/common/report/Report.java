package com.fentedex.common.report;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Builder's scalar fields as they were when build() ran. tagList and labelList are not
 * carried over.
 */
public class Report {

    public String channelId;
    public String title;
    public String itemId;
    public String sourceType;
    public String action;
    public String refer;
    public String progress;
    public long intervalTime;
    public String actionParam;
    public String followTopics;
    public String top;
    public String bottom;
    public String sid;
    public String deviceInfo;
    public String mcc;
    public String country;

    private Report(Builder builder) {
        channelId = builder.channelId;
        title = builder.title;
        itemId = builder.itemId;
        sourceType = builder.sourceType;
        action = builder.action;
        refer = builder.refer;
        progress = builder.progress;
        intervalTime = builder.intervalTime;
        actionParam = builder.actionParam;
        followTopics = builder.followTopics;
        top = builder.top;
        bottom = builder.bottom;
        sid = builder.sid;
        deviceInfo = builder.deviceInfo;
        mcc = builder.mcc;
        country = builder.country;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Widths such as %20s pad short values but never truncate long ones. title, sid and
        // progress are left out of this line and appear only in the Report{...} part.
        sb.append(String.format("|ft:%20s |Id: %28s |type: %s |act: %14s |refer: %20s |top: %7s |bottom: %7s |time: %7s |actParam: %10s |follow %11s",
                channelId, itemId, sourceType, action, refer, top, bottom, intervalTime,
                actionParam, followTopics));
        sb.append("                Report{")
                .append(", title='");
        // title is cut to at most 30 characters
        sb.append(title!=null?title.substring(0,Math.min(title.length(),30)):"").append('\'');
        sb.append(", channelId='").append(channelId).append('\'');
        sb.append(", itemId='").append(itemId).append('\'');
        sb.append(", sourceType='").append(sourceType).append('\'');
        sb.append(", action='").append(action).append('\'');
        sb.append(", refer='").append(refer).append('\'');
        sb.append(", intervalTime='").append(intervalTime).append('\'');
        sb.append(", top='").append(top).append('\'');
        sb.append(", bottom='").append(bottom).append('\'');
        sb.append(", sid='").append(sid).append('\'');
        sb.append(", actionParam='").append(actionParam).append('\'');
        sb.append(", progress='").append(progress).append('\'');
        sb.append(", followTopics='").append(followTopics).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**组装 Report 的构造器 **/
    public static class Builder implements Parcelable{

        public String channelId;//频道
        public String title;
        public String itemId;//资源 id
        public String sourceType;//资源 类型
        public String action;//动作
        public String refer;
        public String progress;//进度
        public long intervalTime;
        public String actionParam;//动作参数
        public String followTopics;
        public String top;
        public String bottom;
        public String sid;
        public String deviceInfo;
        public String mcc;
        public String country;
        public List<String> tagList;
        public List<String> labelList;

        public Builder() {}

        /**
         * The lists are copied, so changing the copy's lists leaves the source's untouched. The
         * strings themselves are shared.
         */
        public Builder(Builder builder) {
            this.channelId = builder.channelId;
            this.channelId = builder.channelId;
            this.itemId = builder.itemId;
            this.sourceType = builder.sourceType;
            this.action = builder.action;
            this.refer = builder.refer;
            this.intervalTime = builder.intervalTime;
            this.actionParam = builder.actionParam;
            this.title = builder.title;
            this.progress = builder.progress;
            this.followTopics = builder.followTopics;
            this.top = builder.top;
            this.bottom = builder.bottom;
            this.sid = builder.sid;
            if (builder.tagList != null) {
                this.tagList = new ArrayList<>(builder.tagList);
            }
            if (builder.labelList != null) {
                this.labelList = new ArrayList<>(builder.labelList);
            }
        }

        /**
         * Setters return this for chaining. Fields without a setter are assigned directly.
         */
        public Builder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setActionParam(String actionParam) {
            this.actionParam = actionParam;
            return this;
        }

        public Builder setRefer(String refer) {
            this.refer = refer;
            return this;
        }

        public Builder setSourceType(String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        /**
         * Each call makes a new Report. Later changes to the builder do not reach Reports already
         * built.
         */
        public Report build() {
            return new Report(this);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so there are no special contents to report.
            return 0;
        }

        /**
         * The write order must match the read order in Builder(Parcel) exactly. A new field must
         * be added at the same position in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.channelId);
            dest.writeString(this.itemId);
            dest.writeString(this.sourceType);
            dest.writeString(this.action);
            dest.writeString(this.refer);
            dest.writeLong(this.intervalTime);
            dest.writeString(this.actionParam);
            dest.writeString(this.title);
            dest.writeString(this.progress);
            dest.writeString(this.followTopics);
            dest.writeString(this.top);
            dest.writeString(this.bottom);
            dest.writeString(this.sid);
            // A null list is written as a marker that createStringArrayList reads back as null, so
            // null survives the round trip.
            dest.writeStringList(this.tagList);
            dest.writeStringList(this.labelList);
        }

        public Builder(Parcel in) {
            this.channelId = in.readString();
            this.itemId = in.readString();
            this.sourceType = in.readString();
            this.action = in.readString();
            this.refer = in.readString();
            this.intervalTime = in.readLong();
            this.actionParam = in.readString();
            this.title = in.readString();
            this.progress = in.readString();
            this.followTopics = in.readString();
            this.top = in.readString();
            this.bottom = in.readString();
            this.sid = in.readString();
            this.tagList = in.createStringArrayList();
            this.labelList = in.createStringArrayList();
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}

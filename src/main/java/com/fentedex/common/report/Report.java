/*
 * Builds and carries one analytics report. Callers fill a Report.Builder through chained setters
 * or its public fields, then build() copies the common fields into a new Report. Fields that only
 * single screens set stay on the builder. The builder is Parcelable, so a partly filled one can
 * travel in an Intent or Bundle and be rebuilt, but only the common fields and the two lists are
 * written. toString prints a fixed-width summary line followed by a labelled list of the main
 * fields.
 */
package com.fentedex.common.report;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the builder's common fields only, so builder-only fields such as url, extra1, duration,
 * tagList and labelList do not appear here.
 */
public class Report {

    public String channelId;
    public String title;
    public String itemId;
    public String sourceType;
    public String action;
    public String refer;
    public String progress;
    /**
     * Copied from the builder as given, and 0 when never set.
     */
    public long intervalTime;
    public String actionParam;
    public String followTopics;
    public String top;
    public String bottom;
    public String sid;
    public String deviceInfo;
    public String mcc;
    public String country;
    public String key;
    public String eventSource;
    public String eventParam;
    public String eventPage;
    public String extra2;
    public String extra6;
    public String extra7;
    public String eventType;
    public String tab;
    public String label;
    public String eventName;
    public String actionType;
    public String subActionType;
    public String ref;
    public String subType;
    public String platform;
    public String model;
    public String contentId;
    /**
     * Filled through Builder.setValue or the builder's public field, and 0 otherwise.
     */
    public long value;

    /**
     * Each field is a String or a long, so later changes to the builder do not reach a report
     * already built.
     */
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
        key = builder.key;
        eventSource = builder.eventSource;
        eventParam = builder.eventParam;
        eventPage = builder.eventPage;
        extra2 = builder.extra2;
        extra6 = builder.extra6;
        extra7 = builder.extra7;
        eventType = builder.eventType;
        tab = builder.tab;
        label = builder.label;
        eventName = builder.eventName;
        actionType = builder.actionType;
        subActionType = builder.subActionType;
        ref = builder.ref;
        subType = builder.subType;
        platform = builder.platform;
        model = builder.model;
        contentId = builder.contentId;
        value = builder.value;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Fixed-width columns: %20s right-aligns channelId in 20 characters, and a longer value
        // prints whole, widening the row. intervalTime is a long printed through %s, and null
        // fields print as null.
        sb.append(String.format("|ft:%20s |Id: %28s |type: %s |act: %14s |refer: %20s |top: %7s |bottom: %7s |time: %7s |actParam: %10s |follow %11s",
                channelId, itemId, sourceType, action, refer, top, bottom, intervalTime,
                actionParam, followTopics));
        // The labelled list repeats the summary fields and adds title, sid and progress.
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
        public String key;
        public String eventSource;
        public String eventParam;
        public String eventPage;
        public String extra2;
        public String extra6;
        public String extra7;
        public String eventType;
        public String tab;
        public String label;
        public String eventName;
        public String actionType;
        public String subActionType;
        public String ref;
        public String subType;
        public String platform;
        public String model;
        public String contentId;
        public long value;
        /**
         * Report parameters that single screens set under their own names (articles, feeds, push,
         * football, search, sign-in). They stay on the builder; build() carries the common fields.
         */
        public String actionName, articleId, assetMode, category, channel, collectionId, content, contentExposesSupply,
                contentType, currentPage, eci, elementId, element_id, element_type, et, eventId, extra, extra1, extra3, extra9,
                follow, level, link, module, offlineFlag, page, pageName, page_id, placeTag, position,
                previousPage, referrer, shortLink, source, style_id, toId, url, videoId, viewSubModule, viewTarget;
        /** Milliseconds: a playback time (time) and the time since a feed opened (timeStamp). */
        public long time, timeStamp;
        /** How long the reported thing lasted (a session in seconds, a network test in ms). */
        public long duration;
        /**
         * Optional lists that stay null until a caller assigns them; they are copied and parcelled
         * with the builder but not carried into the Report.
         */
        public List<String> tagList;
        public List<String> labelList;

        /**
         * Every String and list starts null and every long starts at 0.
         */
        public Builder() {}

        /**
         * Copies the common fields and title. time, timeStamp, duration and the screen-specific
         * fields start empty in the copy.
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
            this.deviceInfo = builder.deviceInfo;
            this.mcc = builder.mcc;
            this.country = builder.country;
            this.key = builder.key;
            this.eventSource = builder.eventSource;
            this.eventParam = builder.eventParam;
            this.eventPage = builder.eventPage;
            this.extra2 = builder.extra2;
            this.extra6 = builder.extra6;
            this.extra7 = builder.extra7;
            this.eventType = builder.eventType;
            this.tab = builder.tab;
            this.label = builder.label;
            this.eventName = builder.eventName;
            this.actionType = builder.actionType;
            this.subActionType = builder.subActionType;
            this.ref = builder.ref;
            this.subType = builder.subType;
            this.platform = builder.platform;
            this.model = builder.model;
            this.contentId = builder.contentId;
            this.value = builder.value;
            // The lists are copied into new ArrayLists, so adding to one builder's list does not
            // change the other's, and a null list stays null rather than becoming empty.
            if (builder.tagList != null) {
                this.tagList = new ArrayList<>(builder.tagList);
            }
            if (builder.labelList != null) {
                this.labelList = new ArrayList<>(builder.labelList);
            }
        }

        /**
         * Each setter returns this so that calls can be chained before build().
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

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setEventSource(String eventSource) {
            this.eventSource = eventSource;
            return this;
        }

        public Builder setEventParam(String eventParam) {
            this.eventParam = eventParam;
            return this;
        }

        public Builder setEventPage(String eventPage) {
            this.eventPage = eventPage;
            return this;
        }

        /** The event's name, kept as its action. */
        public Builder setEvent(String event) {
            // Shares the action field with setAction, so whichever is called last decides the
            // reported action.
            this.action = event;
            return this;
        }

        public Builder setReferrer(String referrer) {
            // Writes refer, not the referrer field, so build() carries it; setRefer sets the same
            // field.
            this.refer = referrer;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setEventContentId(String contentId) {
            // Sets contentId, which build() copies into the report.
            this.contentId = contentId;
            return this;
        }

        public Builder setUrl(String url) {
            // url is builder-only: build() does not copy it and writeToParcel does not write it.
            this.url = url;
            return this;
        }

        /** A numeric value given as text ("0"); text that is not a number leaves it unchanged. */
        public Builder setValue(String value) {
            try {
                // "120" gives 120, while "abc", "" or null make parseLong throw
                // NumberFormatException, so the old value stays (0 on a new builder).
                this.value = Long.parseLong(value);
            } catch (NumberFormatException e) {
                // keeps the value it had
            }
            return this;
        }

        public Builder setExtra1(String extra1) {
            // extra1, extra3 and extra9 stay on the builder, while extra2, extra6 and extra7 are
            // copied into the Report by build().
            this.extra1 = extra1;
            return this;
        }

        public Builder setExtra3(String extra3) {
            this.extra3 = extra3;
            return this;
        }

        public Builder setExtra9(String extra9) {
            this.extra9 = extra9;
            return this;
        }

        public Builder setDuration(long duration) {
            // Builder-only, so neither build() nor the parcel carries it.
            this.duration = duration;
            return this;
        }

        public Builder setExtra2(String extra2) {
            this.extra2 = extra2;
            return this;
        }

        public Builder setExtra6(String extra6) {
            this.extra6 = extra6;
            return this;
        }

        public Builder setExtra7(String extra7) {
            this.extra7 = extra7;
            return this;
        }

        public Report build() {
            // Each call makes a new Report from the current state, so one builder can produce
            // several reports and keep being changed afterwards.
            return new Report(this);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A Parcel stores no field names, so this write order must match the read order in
            // Builder(Parcel) exactly, and a new field has to go at the same position in both.
            dest.writeString(this.channelId);
            dest.writeString(this.itemId);
            dest.writeString(this.sourceType);
            dest.writeString(this.action);
            dest.writeString(this.refer);
            // Long fields use writeLong, matching readLong at the same position when read back.
            dest.writeLong(this.intervalTime);
            dest.writeString(this.actionParam);
            dest.writeString(this.title);
            dest.writeString(this.progress);
            dest.writeString(this.followTopics);
            dest.writeString(this.top);
            dest.writeString(this.bottom);
            dest.writeString(this.sid);
            dest.writeString(this.deviceInfo);
            dest.writeString(this.mcc);
            dest.writeString(this.country);
            dest.writeString(this.key);
            dest.writeString(this.eventSource);
            dest.writeString(this.eventParam);
            dest.writeString(this.eventPage);
            dest.writeString(this.extra2);
            dest.writeString(this.extra6);
            dest.writeString(this.extra7);
            dest.writeString(this.eventType);
            dest.writeString(this.tab);
            dest.writeString(this.label);
            dest.writeString(this.eventName);
            dest.writeString(this.actionType);
            dest.writeString(this.subActionType);
            dest.writeString(this.ref);
            dest.writeString(this.subType);
            dest.writeString(this.platform);
            dest.writeString(this.model);
            dest.writeString(this.contentId);
            dest.writeLong(this.value);
            // The two lists are written last, and a null list is written as a marker that
            // createStringArrayList reads back as null.
            dest.writeStringList(this.tagList);
            dest.writeStringList(this.labelList);
        }

        public Builder(Parcel in) {
            // Reads in the order writeToParcel wrote, so builder-only fields come back null or 0.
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
            this.deviceInfo = in.readString();
            this.mcc = in.readString();
            this.country = in.readString();
            this.key = in.readString();
            this.eventSource = in.readString();
            this.eventParam = in.readString();
            this.eventPage = in.readString();
            this.extra2 = in.readString();
            this.extra6 = in.readString();
            this.extra7 = in.readString();
            this.eventType = in.readString();
            this.tab = in.readString();
            this.label = in.readString();
            this.eventName = in.readString();
            this.actionType = in.readString();
            this.subActionType = in.readString();
            this.ref = in.readString();
            this.subType = in.readString();
            this.platform = in.readString();
            this.model = in.readString();
            this.contentId = in.readString();
            this.value = in.readLong();
            this.tagList = in.createStringArrayList();
            this.labelList = in.createStringArrayList();
        }

        /**
         * Lets Android recreate a Builder from a Parcel, as when it is read back out of an Intent
         * or Bundle.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                // An array of nulls of the given size for the framework to fill.
                return new Builder[size];
            }
        };
    }
}

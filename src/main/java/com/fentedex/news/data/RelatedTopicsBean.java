/*
 * Carries an article's topic id and name between Android components as a Parcelable; the Parcel
 * constructor reads the two strings in the order writeToParcel writes them, and CREATOR rebuilds
 * the object from that stream.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic an article belongs to, shown as a followable tag under the card.
 */
public class RelatedTopicsBean implements Parcelable {

    private String topicId;

    private String topicName;

    public RelatedTopicsBean() {
    }

    /**
     * Swapping these reads, or the writes below, would put the name in topicId and the id in
     * topicName.
     */
    public RelatedTopicsBean(Parcel in) {
        this.topicId = in.readString();
        this.topicName = in.readString();
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topicId);
        dest.writeString(this.topicName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RelatedTopicsBean> CREATOR = new Creator<RelatedTopicsBean>() {
        @Override
        public RelatedTopicsBean createFromParcel(Parcel source) {
            return new RelatedTopicsBean(source);
        }

        @Override
        public RelatedTopicsBean[] newArray(int size) {
            return new RelatedTopicsBean[size];
        }
    };
}

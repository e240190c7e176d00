/*
 * Bundles an article's topic list with its featured comment text and writer, and passes them
 * through a Parcel. The topic list goes first as a typed list using RelatedTopicsBean.CREATOR,
 * then the three comment strings, in the same order on write and on read.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The topics of an article, and the featured ("boutique") comment shown with it: its text and its
 * writer's name and avatar.
 */
public class TopicVOBean implements Parcelable {

    public List<RelatedTopicsBean> topicList;
    public String comment;
    public String commentUserName;
    public String commentUserLogo;

    public TopicVOBean() {
    }

    public TopicVOBean(Parcel in) {
        // Uses RelatedTopicsBean.CREATOR to rebuild each element, so each topic is read back in
        // the two-string form RelatedTopicsBean writes.
        this.topicList = in.createTypedArrayList(RelatedTopicsBean.CREATOR);
        this.comment = in.readString();
        this.commentUserName = in.readString();
        this.commentUserLogo = in.readString();
    }

    public List<RelatedTopicsBean> getTopicList() {
        return topicList;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public String getCommentUserLogo() {
        return commentUserLogo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList calls each topic's own writeToParcel, pairing with createTypedArrayList
        // in the constructor.
        dest.writeTypedList(this.topicList);
        dest.writeString(this.comment);
        dest.writeString(this.commentUserName);
        dest.writeString(this.commentUserLogo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicVOBean> CREATOR = new Creator<TopicVOBean>() {
        @Override
        public TopicVOBean createFromParcel(Parcel source) {
            return new TopicVOBean(source);
        }

        @Override
        public TopicVOBean[] newArray(int size) {
            return new TopicVOBean[size];
        }
    };
}

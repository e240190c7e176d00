package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The topics of an article.
 */
public class TopicVOBean implements Parcelable {

    public List<RelatedTopicsBean> topicList;

    public TopicVOBean() {
    }

    public TopicVOBean(Parcel in) {
        this.topicList = in.createTypedArrayList(RelatedTopicsBean.CREATOR);
    }

    public List<RelatedTopicsBean> getTopicList() {
        return topicList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.topicList);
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

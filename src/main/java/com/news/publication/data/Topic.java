/*
 * Turns a hashtag into a Mentionable with the "#" header and the topic colour from
 * MentionEditText.MentionStyle. Its four strings are returned by the getters as they stand and may
 * be null. As a Parcelable, it writes id, text, followType and bizType in that order, and the
 * Parcel constructor reads them back in the same order. Changing one order without the other would
 * put values into the wrong fields.
 */
package com.news.publication.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.news.publication.mention.Mentionable;
import com.news.publication.widget.MentionEditText;

/**
 * A hashtag (topic) used as a mention: "#" header, its name as text, with its follow and biz
 * types.
 */
public class Topic extends Mentionable implements Parcelable {
    public String id;
    public String text;
    public String followType;
    public String bizType;

    /**
     * Leaves every field null for the caller to fill in.
     */
    public Topic() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them.
     */
    protected Topic(Parcel in) {
        id = in.readString();
        text = in.readString();
        followType = in.readString();
        bizType = in.readString();
    }

    @Override
    public String getTagHeader() {
        return "#";
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getBizType() {
        return bizType;
    }

    @Override
    public String getFollowType() {
        return followType;
    }

    @Override
    public int getTextColor() {
        // Reads the shared topic colour on each call rather than keeping its own copy.
        return MentionEditText.MentionStyle.topicColor;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeString(followType);
        dest.writeString(bizType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable rebuilds Topic objects through this CREATOR, which uses the Parcel constructor
     * above.
     */
    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}

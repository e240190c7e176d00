/*
 * Holds one media item of a post and carries it between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel move the eleven fields in one fixed order, and CREATOR
 * rebuilds items from that stream, so the two lists must change together.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media item of a user post: a picture (type 1), a video or a link card.
 */
public class MicroBlog implements Parcelable {

    public int type;

    public String originUrl;

    public String webpUrl;

    public String thumbnail;

    /**
     * A small blurred picture shown while the real one loads.
     */
    public String fuzzyUrl;

    public int width;

    public int height;

    /**
     * The video length in seconds.
     */
    public int videoTime;

    public String linkUrl;

    public String linkTitle;

    public String linkImage;

    public MicroBlog() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added or moved in only
     * one of the two places shifts every later value.
     */
    public MicroBlog(Parcel in) {
        this.type = in.readInt();
        this.originUrl = in.readString();
        this.webpUrl = in.readString();
        this.thumbnail = in.readString();
        this.fuzzyUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.videoTime = in.readInt();
        this.linkUrl = in.readString();
        this.linkTitle = in.readString();
        this.linkImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.originUrl);
        dest.writeString(this.webpUrl);
        dest.writeString(this.thumbnail);
        dest.writeString(this.fuzzyUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.videoTime);
        dest.writeString(this.linkUrl);
        dest.writeString(this.linkTitle);
        dest.writeString(this.linkImage);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so the content flags are 0.
        return 0;
    }

    /**
     * Android looks up this static field by name to unmarshal the class; newArray sizes typed
     * arrays for Parcel array reads.
     */
    public static final Creator<MicroBlog> CREATOR = new Creator<MicroBlog>() {
        @Override
        public MicroBlog createFromParcel(Parcel source) {
            return new MicroBlog(source);
        }

        @Override
        public MicroBlog[] newArray(int size) {
            return new MicroBlog[size];
        }
    };
}

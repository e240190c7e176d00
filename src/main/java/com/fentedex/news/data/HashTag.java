package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tagged label in a post's text: the followable label (id, follow type, business type) and the
 * span of the text it covers, drawn in color.
 */
public class HashTag implements Parcelable {

    private String id;

    /**
     * The follow type of the label.
     */
    private String type;

    private String bizType;

    private int start;

    private int length;

    /**
     * The span color as "#RRGGBB".
     */
    private String color;

    public HashTag() {
    }

    public HashTag(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.bizType = in.readString();
        this.start = in.readInt();
        this.length = in.readInt();
        this.color = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getBizType() {
        return bizType;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }

    public String getColor() {
        return color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.bizType);
        dest.writeInt(this.start);
        dest.writeInt(this.length);
        dest.writeString(this.color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HashTag> CREATOR = new Creator<HashTag>() {
        @Override
        public HashTag createFromParcel(Parcel source) {
            return new HashTag(source);
        }

        @Override
        public HashTag[] newArray(int size) {
            return new HashTag[size];
        }
    };
}

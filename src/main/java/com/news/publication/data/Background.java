package com.news.publication.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A background picture for a text post; a null url stands for "no background". group: the
 * heading the picker lists it under.
 */
public class Background implements Parcelable {
    public String url;
    public String group;

    public Background(String url) {
        this.url = url;
    }

    protected Background(Parcel in) {
        url = in.readString();
        group = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(group);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Background> CREATOR = new Creator<Background>() {
        @Override
        public Background createFromParcel(Parcel in) {
            return new Background(in);
        }

        @Override
        public Background[] newArray(int size) {
            return new Background[size];
        }
    };
}

/*
 * A tagged place held as three strings that can be passed around as a Parcelable; the Parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place tagged on a post: its id, its name and a line of detail (the address).
 */
public class Location implements Parcelable {

    public String id;

    public String name;

    public String detail;

    public Location() {
    }

    /**
     * A new field must be read here at the same position it is written in writeToParcel, or every
     * later field shifts.
     */
    public Location(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.detail = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild Location objects.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel source) {
            return new Location(source);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}

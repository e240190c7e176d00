/*
 * Carries a post's place across a Parcel. writeToParcel writes the nine fields in declaration
 * order and CREATOR reads them back in the same order, so the two must change together.
 */
package com.fentedex.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place attached to a post: Places id, name, address line, coordinates and the geocoded parts.
 */
public class Location implements Parcelable {
    public String id;
    public String name;
    public String detail;
    /**
     * Doubles default to 0.0, so coordinates that were never set parcel as 0.0, 0.0.
     */
    public double latitude;
    public double longitude;
    public String country;
    public String adminArea;
    public String locality;
    public String subLocality;

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            // Reads must follow writeToParcel's order exactly. A parcel carries no field names, so
            // two swapped string reads would silently exchange their values.
            Location location = new Location();
            location.id = in.readString();
            location.name = in.readString();
            location.detail = in.readString();
            location.latitude = in.readDouble();
            location.longitude = in.readDouble();
            location.country = in.readString();
            location.adminArea = in.readString();
            location.locality = in.readString();
            location.subLocality = in.readString();
            return location;
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(detail);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(country);
        dest.writeString(adminArea);
        dest.writeString(locality);
        dest.writeString(subLocality);
    }
}

/*
 * Carries a keep-alive notification's title, picture URL and target URL between Android components
 * as a Parcelable, with equality and hashing over all three fields. getId pulls an id out of the
 * target URL, but only for morebuzz-scheme links.
 */
package com.fentedex.news.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

import app.helper.AppUtils;

public class KeepAliveNotification implements Parcelable {

    public String title;
    public String picUrl;
    public String url;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || KeepAliveNotification.class != o.getClass()) return false;
        KeepAliveNotification that = (KeepAliveNotification) o;
        return Objects.equals(title, that.title)
                && Objects.equals(picUrl, that.picUrl)
                && Objects.equals(url, that.url);
    }

    /**
     * Returns null when url is null or empty or its scheme is not morebuzz. Otherwise it returns
     * the id entry of the map from AppUtils.parseQueryParams, which is also null when that map
     * holds no id key.
     */
    public String getId() {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if ("morebuzz".equals(uri.getScheme())) {
                return AppUtils.parseQueryParams(uri).get("id");
            }
        }
        return null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, picUrl, url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings in the order title, picUrl, url, and the Parcel constructor reads them
     * back in that same order. A new field must go in at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.picUrl);
        dest.writeString(this.url);
    }

    public KeepAliveNotification() {}

    public KeepAliveNotification(Parcel in) {
        this.title = in.readString();
        this.picUrl = in.readString();
        this.url = in.readString();
    }

    public static final Creator<KeepAliveNotification> CREATOR = new Creator<KeepAliveNotification>() {
        @Override
        public KeepAliveNotification createFromParcel(Parcel source) {
            return new KeepAliveNotification(source);
        }

        @Override
        public KeepAliveNotification[] newArray(int size) {
            return new KeepAliveNotification[size];
        }
    };
}

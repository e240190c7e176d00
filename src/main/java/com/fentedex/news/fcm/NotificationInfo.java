/*
 * Holds one push notification's fields and carries them between components as a Parcelable, for
 * example as an intent extra. writeToParcel and the Parcel constructor must handle the fields in
 * the same order and with the same types, because a Parcel is read back by position; a new field
 * has to go at the same place in both. parseType filters raw push data by operator before
 * returning its type.
 */
package com.fentedex.news.fcm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.country.CountryManager;

import java.util.Map;

public class NotificationInfo implements Parcelable {
    public String title;
    public String message;
    public String picUrl;

    public String category;
    public String url;
    @Nullable
    public String type;
    public String source;
    public String duration;

    public String postSource;
    public long pushTime;
    public String pendingAction;

    public boolean isRead;

    public long msgId;
    public String specialCoverageId;

    public String priority;
    public String detail;
    public String extraData;
    /**
     * "pop_up" or "pop_up:<value>" for a pop-up push (see PushSubTypeUtils).
     */
    public String subType;

    public NotificationInfo() {
    }

    /**
     * Returns null for a null or empty map, and also when "operId" is present but differs from the
     * current country id (e.g. operId "2" with country id "3"). A missing or empty operId passes,
     * and the result is the "type" value, which may itself be null.
     */
    public static String parseType(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        String oper = map.get("operId");
        if (!TextUtils.isEmpty(oper)) {
            if (!oper.equals(CountryManager.getCountryId())) {
                return null;
            }
        }
        return map.get("type");
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.picUrl);
        dest.writeString(this.category);
        dest.writeString(this.url);
        dest.writeString(this.type);
        dest.writeString(this.source);
        dest.writeString(this.duration);
        dest.writeString(this.postSource);
        dest.writeString(this.pendingAction);
        dest.writeLong(this.pushTime);
        // isRead is written as the byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.isRead ? (byte) 1 : (byte) 0);
        dest.writeLong(this.msgId);
        dest.writeString(this.specialCoverageId);
        dest.writeString(priority);
        dest.writeString(detail);
        dest.writeString(extraData);
        dest.writeString(subType);
    }

    /**
     * Required by the Parcelable contract; it rebuilds instances through the Parcel constructor,
     * e.g. for getParcelableExtra.
     */
    public static final Creator<NotificationInfo> CREATOR = new Creator<NotificationInfo>() {
        @Override
        public NotificationInfo createFromParcel(Parcel source) {
            return new NotificationInfo(source);
        }

        @Override
        public NotificationInfo[] newArray(int size) {
            return new NotificationInfo[size];
        }
    };

    public NotificationInfo(Parcel in) {
        this.title = in.readString();
        this.message = in.readString();
        this.picUrl = in.readString();
        this.category = in.readString();
        this.url = in.readString();
        this.type = in.readString();
        this.source = in.readString();
        this.duration = in.readString();
        this.postSource = in.readString();
        this.pendingAction = in.readString();
        this.pushTime = in.readLong();
        this.isRead = in.readByte() != 0;
        this.msgId = in.readLong();
        this.specialCoverageId = in.readString();
        this.priority = in.readString();
        this.detail = in.readString();
        this.extraData = in.readString();
        this.subType = in.readString();
    }
}

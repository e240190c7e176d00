package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A news channel (a tab of the home screen). Stored as JSON in the channel prefs and compared by
 * value, so an edited copy differs from the stored list.
 */
public class ChannelData implements Parcelable, Cloneable {

    public String channelId;

    public String channelName;

    public String imgUrl;

    /**
     * A locked channel is always shown and cannot be hidden or moved by the user.
     */
    public boolean lock;

    /**
     * Whether the user shows the channel as a tab.
     */
    public boolean show;

    /**
     * Shows the "new" mark on the tab until the user opens it.
     */
    public boolean isNew;

    public int version;

    /**
     * A drawable shown instead of the name, 0 for none.
     */
    public int logoResId;

    public ChannelData() {
    }

    public ChannelData(String channelId, String channelName, boolean lock, String imgUrl, int version) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.lock = lock;
        this.imgUrl = imgUrl;
        this.version = version;
    }

    public ChannelData(Parcel in) {
        this.channelId = in.readString();
        this.channelName = in.readString();
        this.imgUrl = in.readString();
        this.lock = in.readByte() != 0;
        this.show = in.readByte() != 0;
        this.isNew = in.readByte() != 0;
        this.version = in.readInt();
        this.logoResId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as ChannelData(Parcel).
        dest.writeString(this.channelId);
        dest.writeString(this.channelName);
        dest.writeString(this.imgUrl);
        dest.writeByte(this.lock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeInt(this.version);
        dest.writeInt(this.logoResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public ChannelData clone() {
        try {
            return (ChannelData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChannelData that = (ChannelData) o;
        return lock == that.lock && show == that.show && isNew == that.isNew && version == that.version
                && logoResId == that.logoResId && Objects.equals(channelId, that.channelId)
                && Objects.equals(channelName, that.channelName) && Objects.equals(imgUrl, that.imgUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(channelId, channelName, imgUrl, lock, show, isNew, version, logoResId);
    }

    public static final Creator<ChannelData> CREATOR = new Creator<ChannelData>() {
        @Override
        public ChannelData createFromParcel(Parcel source) {
            return new ChannelData(source);
        }

        @Override
        public ChannelData[] newArray(int size) {
            return new ChannelData[size];
        }
    };
}

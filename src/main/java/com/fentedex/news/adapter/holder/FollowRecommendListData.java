/*
 * Parcelable holder for one follow-recommendation list: its labels, its follow id, and an expanded
 * flag. writeToParcel and the Parcel constructor must keep the same field order: the labels, then
 * the id, then the flag as one byte. CREATOR rebuilds instances through that constructor.
 */
package com.fentedex.news.adapter.holder;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

public class FollowRecommendListData implements Parcelable {
    public List<FollowLabelData> followLabelData;
    public String followId;
    public boolean expanded;

    public FollowRecommendListData(String followId) {
        this.followId = followId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<FollowLabelData> getFollowLabelData() {
        return followLabelData;
    }

    /**
     * A missing list counts as empty, so callers get 0 instead of a NullPointerException.
     */
    public int getSize() {
        return followLabelData != null ? followLabelData.size() : 0;
    }

    public String getFollowId() {
        return this.followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public void setFollowLabelData(List<FollowLabelData> followLabelData) {
        this.followLabelData = followLabelData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.followLabelData);
        dest.writeString(this.followId);
        // The flag is stored as one byte: 1 for true, 0 for false. Reading treats any non-zero
        // byte as true.
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
    }

    public FollowRecommendListData(Parcel in) {
        // Reads in the exact order writeToParcel wrote. A null list written by writeTypedList
        // comes back as null.
        this.followLabelData = in.createTypedArrayList(FollowLabelData.CREATOR);
        this.followId = in.readString();
        this.expanded = in.readByte() != 0;
    }

    public static final Creator<FollowRecommendListData> CREATOR = new Creator<FollowRecommendListData>() {
        @Override
        public FollowRecommendListData createFromParcel(Parcel source) {
            return new FollowRecommendListData(source);
        }

        @Override
        public FollowRecommendListData[] newArray(int size) {
            return new FollowRecommendListData[size];
        }
    };
}

/*
 * Carries a tribe choice across a Parcel as part of a Post. writeToParcel writes id, name, logo
 * and members, and CREATOR reads them back in that order into a fresh instance.
 */
package com.fentedex.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tribe as picked for a post: id, name, logo and member count.
 */
public class TribesBean implements Parcelable {
    public String id;
    public String name;
    public String logo;
    /**
     * Has a getter but no setter, so it is set directly or by CREATOR.
     */
    public int members;

    public static final Creator<TribesBean> CREATOR = new Creator<TribesBean>() {
        @Override
        public TribesBean createFromParcel(Parcel in) {
            // Reads must stay in writeToParcel's order: three strings, then the members int last
            // in both.
            TribesBean bean = new TribesBean();
            bean.id = in.readString();
            bean.name = in.readString();
            bean.logo = in.readString();
            bean.members = in.readInt();
            return bean;
        }

        @Override
        public TribesBean[] newArray(int size) {
            return new TribesBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getMembers() {
        return members;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeInt(members);
    }
}

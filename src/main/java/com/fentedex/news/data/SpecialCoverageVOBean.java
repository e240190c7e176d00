/*
 * Holds the special coverage data and passes it through a Parcel: three strings, then the
 * thumbnail list, read back by the Parcel constructor in the same order, with CREATOR as the entry
 * point Android uses to rebuild it.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The special coverage (special topic) an article belongs to: its id, title, cover pictures and
 * the short tip shown as "#tip".
 */
public class SpecialCoverageVOBean implements Parcelable {

    private String id;

    private String title;

    private String tips;

    private List<String> thumbnails;

    public SpecialCoverageVOBean() {
    }

    public SpecialCoverageVOBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.tips = in.readString();
        // createStringArrayList pairs with writeStringList below; a null list written there comes
        // back null here rather than empty.
        this.thumbnails = in.createStringArrayList();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.tips);
        // Must stay the last write, matching the last read in the Parcel constructor.
        dest.writeStringList(this.thumbnails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialCoverageVOBean> CREATOR = new Creator<SpecialCoverageVOBean>() {
        @Override
        public SpecialCoverageVOBean createFromParcel(Parcel source) {
            return new SpecialCoverageVOBean(source);
        }

        @Override
        public SpecialCoverageVOBean[] newArray(int size) {
            return new SpecialCoverageVOBean[size];
        }
    };
}

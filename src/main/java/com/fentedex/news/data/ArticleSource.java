/*
 * Moves publisher data between Android components: writeToParcel writes the twelve fields in one
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR hands that
 * constructor to the framework when a parcel is unpacked.
 */
package com.fentedex.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Ignore;

/**
 * The publisher (author or source) of an article, video or audio. Embedded in the history and
 * offline tables with the nine columns name .. role; the other fields are not stored.
 */
public class ArticleSource implements Parcelable {

    public String name;

    public String logo;

    public String authorLogo;

    public String authorId;

    public boolean canFollow;

    public boolean isFollow;

    public String type;

    public boolean isVip;

    public int role;

    @Ignore
    public String decoration;

    @Ignore
    public boolean isSensitive;

    /**
     * 1 marks a free (uncharged) podcast source.
     */
    @Ignore
    public int chargeType;

    public ArticleSource() {
    }

    public ArticleSource(Parcel in) {
        this.name = in.readString();
        this.logo = in.readString();
        this.authorLogo = in.readString();
        this.authorId = in.readString();
        // Booleans cross as one byte each; any nonzero byte reads as true, matching the 1 or 0
        // written below.
        this.canFollow = in.readByte() != 0;
        this.isFollow = in.readByte() != 0;
        this.type = in.readString();
        this.isVip = in.readByte() != 0;
        this.role = in.readInt();
        this.decoration = in.readString();
        this.isSensitive = in.readByte() != 0;
        this.chargeType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as ArticleSource(Parcel).
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.authorLogo);
        dest.writeString(this.authorId);
        dest.writeByte(this.canFollow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFollow ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.role);
        // A new field needs its write here and its read at the same spot in the constructor;
        // otherwise every later value is misread, since the parcel holds no field names.
        dest.writeString(this.decoration);
        dest.writeByte(this.isSensitive ? (byte) 1 : (byte) 0);
        dest.writeInt(this.chargeType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public static final Creator<ArticleSource> CREATOR = new Creator<ArticleSource>() {
        @Override
        public ArticleSource createFromParcel(Parcel source) {
            return new ArticleSource(source);
        }

        @Override
        public ArticleSource[] newArray(int size) {
            return new ArticleSource[size];
        }
    };
}

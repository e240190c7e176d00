package com.fentedex.news.tribe.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A tribe (a group around one interest). The tribes the user joined are kept in the "tribeinfo"
 * table: posts is the tribe's post count from the server and lastPost the count when the user last
 * looked, so getNewPost() is the number of unread posts. Two TribeInfo are the same tribe when
 * their ids match.
 */
@Entity(tableName = "tribeinfo")
public class TribeInfo implements Parcelable {
    @PrimaryKey
    @NonNull
    public String id;
    public String name;
    public String logo;
    public String background;
    public String description;
    public int role;
    public int members;
    public int posts;
    public boolean isJoined;
    public long lastUpdateTime;
    public int lastPost;

    /**
     * What the user may do in this tribe (3 and 4 are moderator actions on posts).
     */
    @Ignore
    public List<Integer> authorities = new ArrayList<>();
    /**
     * The article shown with the tribe and whether it is pinned to the top.
     */
    @Ignore
    public String relatedArticleId;
    @Ignore
    public boolean isRelatedArticleIsTop;

    public TribeInfo(@NonNull String id, long lastUpdateTime) {
        this.id = id;
        this.lastUpdateTime = lastUpdateTime;
    }

    protected TribeInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        logo = in.readString();
        background = in.readString();
        description = in.readString();
        role = in.readInt();
        members = in.readInt();
        posts = in.readInt();
        isJoined = in.readByte() != 0;
        lastUpdateTime = in.readLong();
        lastPost = in.readInt();
        in.readList(authorities, Integer.class.getClassLoader());
        relatedArticleId = in.readString();
        isRelatedArticleIsTop = in.readByte() != 0;
    }

    public int getNewPost() {
        return posts - lastPost;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(background);
        dest.writeString(description);
        dest.writeInt(role);
        dest.writeInt(members);
        dest.writeInt(posts);
        dest.writeByte((byte) (isJoined ? 1 : 0));
        dest.writeLong(lastUpdateTime);
        dest.writeInt(lastPost);
        dest.writeList(authorities);
        dest.writeString(relatedArticleId);
        dest.writeByte((byte) (isRelatedArticleIsTop ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TribeInfo> CREATOR = new Creator<TribeInfo>() {
        @Override
        public TribeInfo createFromParcel(Parcel in) {
            return new TribeInfo(in);
        }

        @Override
        public TribeInfo[] newArray(int size) {
            return new TribeInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id.equals(((TribeInfo) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}

/*
 * Holds a post being composed and carries it between components through a Parcel. The nested
 * Hashtag and PreSource types parcel themselves the same way, and Location and TribesBean are
 * written as nested parcelables. The constructor from Parcel reads fields in exactly the order
 * writeToParcel writes them. equals and hashCode compare only the two ids and progress, so two
 * snapshots of one post at different progress are different values.
 */
package com.fentedex.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A post as composed on the device and sent by PostService. type: "1" text, "2" images, "3" video,
 * "4" link, "5" repost of preSource. id is the local id that ties status events to the feed
 * entry; postId is the server's id once published; progress runs from 0 to 1 while uploading.
 */
public class Post implements Parcelable, Cloneable {
    public String id;
    public String postId;
    public String type;
    public String text;
    /**
     * Starts empty for a new Post, but a Post read from a parcel whose list was written as null
     * gets null here.
     */
    public List<Hashtag> hashtags = new ArrayList<>();
    public Location location;
    public String tribeId;
    public TribesBean tribesBean;
    public String backgroudPic;
    public List<String> imagePaths;
    public List<String> videosPath;
    public String link;
    /**
     * 1 unless the composer sets another policy; parceled as an int.
     */
    public int viewPolicy = 1;
    public PreSource preSource;
    public float progress;

    /**
     * A mention in the text: "#" topics and "@" users, with their place in the text.
     */
    public static class Hashtag implements Parcelable {
        public String id;
        public String hashtag;
        public String header;
        public String name;
        public int start;
        public int length;
        public String bizType;
        public String type;

        public Hashtag() {
        }

        /**
         * Reads in the order writeToParcel writes: the six strings and two ints in declaration
         * order.
         */
        protected Hashtag(Parcel in) {
            id = in.readString();
            hashtag = in.readString();
            header = in.readString();
            name = in.readString();
            start = in.readInt();
            length = in.readInt();
            bizType = in.readString();
            type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(hashtag);
            dest.writeString(header);
            dest.writeString(name);
            dest.writeInt(start);
            dest.writeInt(length);
            dest.writeString(bizType);
            dest.writeString(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Hashtag> CREATOR = new Creator<Hashtag>() {
            @Override
            public Hashtag createFromParcel(Parcel in) {
                return new Hashtag(in);
            }

            @Override
            public Hashtag[] newArray(int size) {
                return new Hashtag[size];
            }
        };
    }

    /**
     * The content a repost points at.
     */
    public static class PreSource implements Parcelable {
        public String id;
        public int contentType;

        public PreSource() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(contentType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PreSource> CREATOR = new Creator<PreSource>() {
            @Override
            public PreSource createFromParcel(Parcel in) {
                // PreSource has no Parcel constructor, so CREATOR fills a fresh instance with id
                // then contentType, matching writeToParcel.
                PreSource source = new PreSource();
                source.id = in.readString();
                source.contentType = in.readInt();
                return source;
            }

            @Override
            public PreSource[] newArray(int size) {
                return new PreSource[size];
            }
        };
    }

    public Post() {
    }

    protected Post(Parcel in) {
        id = in.readString();
        postId = in.readString();
        type = in.readString();
        text = in.readString();
        // createTypedArrayList rebuilds each Hashtag through Hashtag.CREATOR; a null list written
        // by writeTypedList comes back as null.
        hashtags = in.createTypedArrayList(Hashtag.CREATOR);
        // Each nested parcelable is read with its own class's loader; a null location, tribesBean
        // or preSource reads back as null.
        location = in.readParcelable(Location.class.getClassLoader());
        tribeId = in.readString();
        tribesBean = in.readParcelable(TribesBean.class.getClassLoader());
        backgroudPic = in.readString();
        imagePaths = in.createStringArrayList();
        videosPath = in.createStringArrayList();
        link = in.readString();
        viewPolicy = in.readInt();
        preSource = in.readParcelable(PreSource.class.getClassLoader());
        progress = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(postId);
        dest.writeString(type);
        dest.writeString(text);
        dest.writeTypedList(hashtags);
        // Passing flags on gives the nested parcelables the same write flags as this one.
        dest.writeParcelable(location, flags);
        dest.writeString(tribeId);
        dest.writeParcelable(tribesBean, flags);
        dest.writeString(backgroudPic);
        dest.writeStringList(imagePaths);
        dest.writeStringList(videosPath);
        dest.writeString(link);
        dest.writeInt(viewPolicy);
        dest.writeParcelable(preSource, flags);
        dest.writeFloat(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    /**
     * A shallow copy with its own path lists, so the copy's paths can change on their own.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field references, so hashtags, location, tribesBean and preSource
        // still point at the original's objects; only the two path lists are new.
        Post copy = (Post) super.clone();
        copy.imagePaths = imagePaths != null ? new ArrayList<>(imagePaths) : null;
        copy.videosPath = videosPath != null ? new ArrayList<>(videosPath) : null;
        return copy;
    }

    /**
     * The same post is the same local id at the same progress.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Post post = (Post) o;
        // Float.compare treats 0.0f and -0.0f as different and NaN as equal to NaN, consistent
        // with how hashCode boxes progress. Example: the same id and postId at progress 0.5 and at
        // 0.75 are unequal.
        return Float.compare(post.progress, progress) == 0 && Objects.equals(id, post.id)
                && Objects.equals(postId, post.postId);
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal posts always hash alike.
        return Objects.hash(id, postId, progress);
    }
}

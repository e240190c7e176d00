/*
 * A list item that pairs a user Post with an upload status. It is Parcelable, and equality,
 * hashing and cloning are all based on status and post.
 */
package com.fentedex.news.adapter.holder;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.fentedex.common.data.Post;
import com.fentedex.news.data.BaseData;

public class PostData extends BaseData implements Parcelable {
    /**
     * The value starts at -1 until it is set. PostStatusViewHolder treats 0 and 1 as uploading and
     * 3 as failed.
     */
    public int status = -1;

    public Post post;

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        PostData clone = (PostData) super.clone();
        // This is a deep copy of post, so the clone's post is separate from the original's; post
        // must not be null here.
        clone.post = (Post) post.clone();
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || PostData.class != obj.getClass()) return false;
        PostData postData = (PostData) obj;
        if (status != postData.status) return false;
        return post != null ? post.equals(postData.post) : postData.post == null;
    }

    @Override
    public int hashCode() {
        int result = status;
        result = 31 * result + (post != null ? post.hashCode() : 0);
        return result;
    }

    public PostData() {
    }

    @Override
    public int getType() {
        return 7001;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (status, then post) must match the read order in PostData(Parcel), or
        // the fields would be read back wrongly.
        dest.writeInt(this.status);
        dest.writeParcelable(this.post, flags);
    }

    public PostData(Parcel in) {
        this.status = in.readInt();
        this.post = in.readParcelable(Post.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<PostData> CREATOR = new Creator<PostData>() {
        @Override
        public PostData createFromParcel(Parcel source) {
            return new PostData(source);
        }

        @Override
        public PostData[] newArray(int size) {
            return new PostData[size];
        }
    };
}

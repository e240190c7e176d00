/*
 * Represents a searched user who can be inserted as a mention. It supplies the "@" header, the
 * nickname as the mention text, its id, its type as the follow type and the user colour from
 * MentionEditText. As a Parcelable it writes id, nickname, type and logo as four strings and reads
 * them back in the same order.
 */
package com.news.publication.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.news.publication.mention.Mentionable;

import com.news.publication.widget.MentionEditText;

public class UserSearch extends Mentionable implements Parcelable {

    public String id;
    public String nickname;
    public String type;
    public String logo;

    public static final Creator<UserSearch> CREATOR = new Creator<UserSearch>() {
        @Override
        public UserSearch createFromParcel(Parcel in) {
            return new UserSearch(in);
        }

        @Override
        public UserSearch[] newArray(int size) {
            return new UserSearch[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other would swap values between fields.
     */
    public UserSearch(Parcel in) {
        id = in.readString();
        nickname = in.readString();
        type = in.readString();
        logo = in.readString();
    }

    @Override
    @NonNull
    public String getTagHeader() {
        return "@";
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getBizType() {
        return null;
    }

    @Override
    public String getFollowType() {
        return type;
    }

    @Override
    public int getTextColor() {
        return MentionEditText.MentionStyle.userColor;
    }

    @Override
    public String getText() {
        return nickname;
    }

    /**
     * Leaves every field null until the setters fill them in.
     */
    public UserSearch(){}

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogo() {
        return logo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickname);
        dest.writeString(type);
        dest.writeString(logo);
    }
}

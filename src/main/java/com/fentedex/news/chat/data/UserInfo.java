/*
 * Plain mutable holder that ChatMessage keeps for sender and recipient;
 * Conversation.createFromMessage copies the other user's id, nickname and avatar from it, so these
 * values become the id, name and avatar of a new conversation row.
 */
package com.fentedex.news.chat.data;

/**
 * One side of a chat message: the user's id, nickname and avatar url.
 */
public class UserInfo {
    private String userId;
    private String nickname;
    private String avatar;

    public UserInfo() {
    }

    /**
     * Id-only form: nickname and avatar stay null until their setters run.
     */
    public UserInfo(String userId) {
        this.userId = userId;
    }

    public UserInfo(String userId, String nickname, String avatar) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

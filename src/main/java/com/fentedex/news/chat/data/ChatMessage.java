package com.fentedex.news.chat.data;

/**
 * A row of the ChatMessage table (see ChatMessageDaoImpl). localId is the local key, messageId the
 * server's id; type 2 is a picture; status 1 is sending, 2 sent; userInfo is the sender, toUserInfo
 * the recipient.
 */
public class ChatMessage {
    private long localId;
    private long messageId;
    private long time;
    private String content;
    private int type;
    private int status;
    private boolean sendByMe;
    private UserInfo userInfo;
    private UserInfo toUserInfo;

    public ChatMessage() {
    }

    public ChatMessage(UserInfo userInfo, UserInfo toUserInfo, String content, int type, boolean sendByMe) {
        this.userInfo = userInfo;
        this.toUserInfo = toUserInfo;
        this.content = content;
        this.type = type;
        this.sendByMe = sendByMe;
    }

    /**
     * The other user of the conversation: the recipient of a message sent by me, else the sender.
     */
    public UserInfo getConversationUser() {
        return sendByMe ? toUserInfo : userInfo;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSendByMe() {
        return sendByMe;
    }

    public void setSendByMe(boolean sendByMe) {
        this.sendByMe = sendByMe;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getToUserInfo() {
        return toUserInfo;
    }

    public void setToUserInfo(UserInfo toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    /** What a chat_send report tells of the message: a picture or a text. */
    public String actionParam() {
        return type == 2 ? "image" : "text";
    }
}

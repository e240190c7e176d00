package com.fentedex.news.chat.data;

/**
 * A row of the Conversation table: the chat with one other user (conversationId is that user's
 * id), their name and avatar, the unread count and the latest message.
 */
public class Conversation {
    private String conversationId;
    private String name;
    private String avatar;
    private int unreadCount;
    private ChatMessage message;

    /**
     * A new conversation around its first message; a received message counts as unread.
     */
    public static Conversation createFromMessage(ChatMessage chatMessage) {
        Conversation conversation = new Conversation();
        UserInfo user = chatMessage.getConversationUser();
        conversation.conversationId = user.getUserId();
        conversation.name = user.getNickname();
        conversation.avatar = user.getAvatar();
        conversation.unreadCount = chatMessage.isSendByMe() ? 0 : 1;
        conversation.message = chatMessage;
        return conversation;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public ChatMessage getMessage() {
        return message;
    }

    public void setMessage(ChatMessage message) {
        this.message = message;
    }
}

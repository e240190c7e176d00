package com.fentedex.news.chat.data;

/**
 * Unread count of one inbox section: type "chat" or "notification".
 */
public class InboxUnRead {
    public String type;
    public int count;
}

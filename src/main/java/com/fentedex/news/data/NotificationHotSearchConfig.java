package com.fentedex.news.data;

/**
 * One hot-search row of the "notification_hot_bar" config: {"url": ..., "text": ...}.
 */
public class NotificationHotSearchConfig {
    public String url;
    public String text;

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}

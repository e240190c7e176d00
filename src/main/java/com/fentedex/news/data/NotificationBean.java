package com.fentedex.news.data;

/**
 * One row of the notification list: its view type (a stored notification's type, or -1 / -2 for
 * the list's placeholders) and the item it shows.
 */
public class NotificationBean<T> {

    public int type;

    public T data;
}

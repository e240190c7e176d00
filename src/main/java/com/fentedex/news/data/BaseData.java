package com.fentedex.news.data;

import androidx.room.Ignore;

import app.feed.FeedItem;

/**
 * Base of every feed list item. Each kind gives its view type; items with an own id override getId.
 */
public abstract class BaseData implements FeedItem, Cloneable {

    /**
     * Title of the section the item is listed under; lists with sticky section headers show it.
     */
    @Ignore
    public String subTitle;

    /**
     * Items without an id of their own share the empty id, so the lists treat all of one type as
     * the same item.
     */
    public String getId() {
        return "";
    }
}

package com.news.publication.mention;

/**
 * Something the editor can insert as a mention: a "#" topic or an "@" user. The text is shown
 * after the header in the mention's colour; id and types travel with the post.
 */
public abstract class Mentionable {

    public abstract String getTagHeader();

    public abstract String getId();

    public abstract String getBizType();

    public abstract String getFollowType();

    public abstract int getTextColor();

    public abstract String getText();
}

package com.fentedex.news.data;

/**
 * A reply message of the inbox: the post and the first comment of the thread it belongs to.
 */
public class MessageDetail {

    public String postId;

    public String firstCommentId;
}

package com.fentedex.news.data;

/**
 * The link that opens a post.
 */
public class PostLinkInfo {

    public String link;
}

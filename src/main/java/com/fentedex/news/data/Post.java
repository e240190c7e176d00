package com.fentedex.news.data;

import java.util.List;

/**
 * The comment-board state of a post: its counts, the user's like and a page of its comments.
 */
public class Post {

    /**
     * The comment count as a decimal number string.
     */
    public String commentCount;

    public String likeCount;

    /**
     * "1" when the user likes the post.
     */
    public String like;

    public List<Comment> comments;
}

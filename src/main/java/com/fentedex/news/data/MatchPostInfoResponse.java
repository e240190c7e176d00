package com.fentedex.news.data;

/**
 * The comment-board answer about a post: result 100 means success, and post holds the post's
 * counts, the user's like and a page of its comments.
 */
public class MatchPostInfoResponse {

    public int result;

    public Post post;

    public boolean isSuccessful() {
        return result == 100;
    }
}

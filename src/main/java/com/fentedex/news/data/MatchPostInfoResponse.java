package com.fentedex.news.data;

import com.fentedex.common.data.CircleBaseResponse;

/**
 * Answer of the post-info / all-comments request of one topic: result 100 is success, post holds
 * the post's counts and one page of comments.
 */
public class MatchPostInfoResponse extends CircleBaseResponse<Object> {
    public Post post;
}

package com.fentedex.news.data;

/**
 * Answer of the post-info / all-comments request of one topic.
 */
public class MatchPostInfoResponse {
}

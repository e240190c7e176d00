package com.fentedex.news.data;

/**
 * One comment of a post (article, video, podcast).
 */
public class Comment {
}

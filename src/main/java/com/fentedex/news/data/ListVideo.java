package com.fentedex.news.data;

/**
 * One video of a video list.
 */
public class ListVideo {

    public String id;
}

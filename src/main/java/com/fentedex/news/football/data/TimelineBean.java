package com.fentedex.news.football.data;

/**
 * One row of the timeline list: type picks the row layout, data is what it shows.
 */
public class TimelineBean<T> {
    public T data;
    public int type;
}

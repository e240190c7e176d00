package com.fentedex.news.videodetail.model;

/**
 * One row of the video detail list: 0 header, 1 player, 7 a placeholder or warning (OtherModel),
 * other types related videos and comments.
 */
public class DetailItem<T> {
    public int type;
    public T data;
}

package com.fentedex.news.videodetail.model;

import com.fentedex.news.data.ListVideo;

/**
 * The player row of the video detail.
 */
public class VideoModel {
    public ListVideo video;
}

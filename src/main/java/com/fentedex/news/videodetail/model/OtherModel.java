package com.fentedex.news.videodetail.model;

/**
 * A placeholder row of the video detail: -1 no related videos, -3 no comments, -7 related videos
 * could not load for lack of network, -8 they could not load otherwise.
 */
public class OtherModel {
    public static final int NO_RELATED = -1;
    public static final int NO_COMMENTS = -3;
    public static final int WARN_NO_NETWORK = -7;
    public static final int WARN_FAILED = -8;

    public int type;
}

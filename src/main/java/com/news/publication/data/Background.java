package com.news.publication.data;

/**
 * A background picture for a text post; a null url stands for "no background".
 */
public class Background {
    public String url;

    public Background(String url) {
        this.url = url;
    }
}

package com.fentedex.news.data;

/**
 * A recommended podcast of the podcast screen.
 */
public class PodcastData {

    private String id;

    public String getId() {
        return id;
    }

    private String name;

    public String getName() {
        return name;
    }
}

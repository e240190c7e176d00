package com.news.publication.data;

/**
 * A hashtag found by the hashtag search: its id and tag text, with its follow and biz types.
 */
public class SearchResult {
    public String id;
    public String tag;
    public String type;
    public String bizType;
}

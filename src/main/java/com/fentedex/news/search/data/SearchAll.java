package com.fentedex.news.search.data;

import com.fentedex.news.data.ListArticle;

import java.util.List;

/**
 * Answer of the "all" search: the first results of each section. A section the server leaves out
 * is null.
 */
public class SearchAll {
    public List<ListArticle> posts;
    public List<SearchPeople> people;
    public List<ListArticle> news;
    public List<SearchTopic> topics;
    public List<SearchTribe> tribes;
}

package com.fentedex.news.videodetail.model;

import com.fentedex.news.data.ArticleSource;

/**
 * The header row of the video detail: title, publisher and its follow state, publish time.
 */
public class HeaderModel {
    public String title;
    public ArticleSource publisher;
    public boolean isFollow;
    public String logo;
    public String name;
    public String authorId;
    public long postTime;
}

package com.fentedex.news.data;

import java.util.List;

/**
 * A post (the comment thread of an article, video or podcast): decimal counts, whether the user
 * liked it ("1") and one page of its comments.
 */
public class Post {
    public String commentCount;
    public String likeCount;
    public String like;
    public List<Comment> comments;
}

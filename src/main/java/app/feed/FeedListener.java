package app.feed;

import com.fentedex.news.data.ListArticle;

/**
 * A feed that can take a newly published article at its top.
 */
public interface FeedListener {
    void insertArticle(ListArticle listArticle);
}

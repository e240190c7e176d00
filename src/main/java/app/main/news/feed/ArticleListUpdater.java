package app.main.news.feed;

import com.fentedex.news.data.ListArticle;

/**
 * A list presenter that takes in an article posted as published or changed (ArticleListEvent);
 * it decides itself whether the article belongs in its list.
 */
public interface ArticleListUpdater {
    void insertArticle(ListArticle listArticle);
}

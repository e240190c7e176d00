package app.main.news.feed;

import com.fentedex.news.data.ListArticle;

/**
 * A list presenter that takes in an article posted as published or changed (ArticleListEvent).
 */
public interface ArticleListUpdater {
    void update(ListArticle item);
}

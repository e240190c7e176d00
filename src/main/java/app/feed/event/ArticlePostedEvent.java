package app.feed.event;

import app.event.BaseLikeData;

import com.fentedex.news.data.ListArticle;

/**
 * Posted on RxBus when the user's just-published post was fetched as a feed article.
 */
public class ArticlePostedEvent extends BaseLikeData {
    public final ListArticle article;

    public ArticlePostedEvent(ListArticle article) {
        this.article = article;
    }
}

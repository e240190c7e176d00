package app.main.news.event;

import app.event.BaseLikeData;

import com.fentedex.news.data.ListArticle;

/**
 * Posted on RxBus when an article was published or changed, so the lists that show it take it in.
 */
public class ArticleListEvent extends BaseLikeData {
    public ListArticle item;

    public ArticleListEvent(ListArticle item) {
        this.item = item;
    }
}

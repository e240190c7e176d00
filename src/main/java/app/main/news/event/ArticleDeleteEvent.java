package app.main.news.event;

import app.event.BaseLikeData;

/**
 * Posted on RxBus when the user deleted an article of theirs; lists holding it drop the article
 * with this id.
 */
public class ArticleDeleteEvent extends BaseLikeData {
    public String item;

    public ArticleDeleteEvent(String articleId) {
        this.item = articleId;
    }
}

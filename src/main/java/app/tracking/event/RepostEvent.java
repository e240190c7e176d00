package app.tracking.event;

import app.event.BaseLikeData;

/**
 * Posted on RxBus when an article was reposted: lists and detail screens showing the article with
 * this id update its repost count.
 */
public class RepostEvent extends BaseLikeData {
    public final String articleId;

    public RepostEvent(String articleId) {
        this.articleId = articleId;
    }
}

package app.feed;

import app.event.PostEvent;

/**
 * A feed screen shows either an empty state or the post an event tells of (PostEvent).
 */
public interface FeedView extends ArticlePresenter {
    void showEmpty();

    void showArticles(PostEvent event);
}

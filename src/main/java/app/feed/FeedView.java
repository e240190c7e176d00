package app.feed;

import app.data.DataBean;

/**
 * A feed screen shows either an empty state or one DataBean of articles.
 */
public interface FeedView extends ArticlePresenter {
    void showEmpty();

    void showArticles(DataBean dataBean);
}

/*
 * A feed presenter for search results that loads from a SearchListSource built from the query
 * string and search type, and uses that type to pick the report refer and whether paging is on.
 */
package app.search;

import androidx.annotation.NonNull;

import app.feed.ArticlePresenter;
import app.feed.DefaultFeedPresenter;
import app.feed.FeedModel;
import app.feed.ScrollablePostListView;

public class SearchResultList extends DefaultFeedPresenter<FeedModel> implements ArticlePresenter {
    public final int searchType;
    public final ScrollablePostListView callback;

    public SearchResultList(@NonNull ScrollablePostListView scrollablePostListView, @NonNull String str, int i) {
        // The query string goes both to the new source and to the parent presenter.
        super(scrollablePostListView, new SearchListSource(str, i), str);
        this.searchType = i;
        this.callback = scrollablePostListView;
    }

    @Override
    public String getRefer() {
        // Maps type to refer: 2 gives "search_all", 0 gives "search_posts", 1 gives "search_news",
        // and any other value gives an empty string.
        int i = this.searchType;
        if (i == 2) {
            return "search_all";
        }
        if (i == 0) {
            return "search_posts";
        }
        return i == 1 ? "search_news" : "";
    }

    @Override
    public boolean isLoadMoreEnable() {
        // Type 2 never loads more pages; every other type uses the parent's setting.
        return this.searchType == 2 ? false : super.isLoadMoreEnable();
    }

    @Override
    public boolean showHeadline() {
        return false;
    }
}

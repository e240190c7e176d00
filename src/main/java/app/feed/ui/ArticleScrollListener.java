/*
 * Records the first visible list position in the owning fragment on every scroll, then asks the
 * fragment to refresh its header, so the header follows the scroll position.
 */
package app.feed.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.fragment.ArticleListFragment;

public class ArticleScrollListener extends RecyclerView.OnScrollListener {

    public final ArticleListFragment fragment;

    public ArticleScrollListener(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast requires a LinearLayoutManager or a subclass of it; any other manager type
        // throws ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            fragment.scrollOffset = layoutManager.findFirstVisibleItemPosition();
        }
        fragment.updateHeaderVisibility();
    }
}

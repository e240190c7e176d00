/*
 * Paging trigger for the match list: when more rows are requested, it asks the fragment for
 * matches after the last real item, passing that item's match index as the cursor.
 */
package app.football.list;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.fentedex.news.football.fragment.MatchFragment;

public class MatchLoadMoreListener implements OnLoadMoreListener {
    public final MatchFragment fragment;

    public MatchLoadMoreListener(MatchFragment matchFragment) {
        this.fragment = matchFragment;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        String index;
        if (fragment.matches.isEmpty()) {
            // With no items the cursor is the literal "first".
            index = "first";
        } else {
            // Skip the footer item when it is at the end of the list
            if (fragment.matches.contains(fragment.footerMatch)) {
                // Example: with 10 rows and the footer last, the index comes from position 8; this
                // needs the footer to be last with at least one real row before it.
                index = fragment.matches.get(fragment.matches.size() - 2).getMatchIndex();
            } else {
                index = fragment.matches.get(fragment.matches.size() - 1).getMatchIndex();
            }
        }
        fragment.loadMatches("loadMore", index, 0);
    }
}

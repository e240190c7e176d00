/*
 * Pull-to-refresh handler: on the Matches tab it loads earlier matches before the first row,
 * otherwise it reloads the fragment's data.
 */
package app.football.list;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.fentedex.news.football.fragment.MatchFragment;

public class MatchRefreshListener implements OnRefreshListener {
    public final MatchFragment fragment;

    public MatchRefreshListener(MatchFragment matchFragment) {
        this.fragment = matchFragment;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (fragment.tabType.equals("Matches")) {
            // The cursor is the first row's match index, or "first" when empty; the trailing
            // argument is 1 here, while load-more passes 0.
            fragment.loadMatches("loadHistory", fragment.matches.isEmpty() ? "first" : fragment.matches.get(0).getMatchIndex(), 1);
        } else {
            fragment.refreshData();
        }
    }
}

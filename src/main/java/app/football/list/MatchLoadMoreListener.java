package app.football.list;

import androidx.annotation.NonNull;

import b.n.a.a.n.i;
import b.n.a.a.t.b_2;

import com.fentedex.news.football.fragment.MatchFragment;

public class MatchLoadMoreListener implements b_2 {
    public final MatchFragment fragment;

    public MatchLoadMoreListener(MatchFragment matchFragment) {
        this.fragment = matchFragment;
    }

    @Override
    public void a(@NonNull i refreshLayout) {
        String index;
        if (fragment.matches.isEmpty()) {
            index = "first";
        } else {
            // Skip the footer item when it is at the end of the list
            if (fragment.matches.contains(fragment.footerMatch)) {
                // This relies on footerMatch being last: with 11 items including the footer, index
                // 9 is read.
                index = fragment.matches.get(fragment.matches.size() - 2).getMatchIndex();
            } else {
                index = fragment.matches.get(fragment.matches.size() - 1).getMatchIndex();
            }
        }
        // The final 0 differs from the pull-down path, which passes 1.
        fragment.loadMatches("loadMore", index, 0);
    }
}

/*
 * Drives the two match paging listeners against a fragment that records each loadMatches call.
 * Load more asks from the last real match with direction 0, and refresh asks from the first with
 * direction 1. Both use "first" when there are no matches. On another tab, refresh reloads with
 * the action "first" and a null index.
 */
package app.football.list;

import static org.junit.Assert.assertEquals;

import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.MatchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MatchPagingListenersTest {

    /**
     * Overrides loadMatches to log action/index/direction instead of loading, so the listeners'
     * choices can be read back.
     */
    static class RecordingFragment extends MatchFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public void loadMatches(String action, String matchIndex, int direction) {
            calls.add(action + "/" + matchIndex + "/" + direction);
        }
    }

    private static Match match(String index) {
        Match m = new Match();
        m.matchIndex = index;
        return m;
    }

    @Test
    public void pagingUsesTheFirstAndLastRealRows() {
        RecordingFragment fragment = new RecordingFragment();
        new MatchLoadMoreListener(fragment).onLoadMore(null);
        new MatchRefreshListener(fragment).onRefresh(null);

        fragment.matches.add(match("5"));
        fragment.matches.add(match("6"));
        // The footer row comes last, so load more must skip it and take match 6.
        fragment.matches.add(fragment.footerMatch);
        new MatchLoadMoreListener(fragment).onLoadMore(null);
        new MatchRefreshListener(fragment).onRefresh(null);

        assertEquals(List.of("loadMore/first/0", "loadHistory/first/1", "loadMore/6/0", "loadHistory/5/1"), fragment.calls);
    }

    @Test
    public void otherTabsReloadFromTheFirstPage() {
        RecordingFragment fragment = new RecordingFragment();
        fragment.tabType = "Results";
        fragment.matches.add(match("5"));
        new MatchRefreshListener(fragment).onRefresh(null);
        assertEquals(List.of("first/null/0"), fragment.calls);
    }
}

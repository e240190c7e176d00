/*
 * Handles the result of a fixture load. On failure it shows an error placeholder only when nothing
 * is listed yet. On success it may move or append a loading footer, then prepends the new matches
 * and notifies the adapter of each insertion. Past the liveness check, both branches end the
 * pull-to-refresh animation.
 */
package app.football.list;

import app.push.notify.NewsUtils;
import app.ui.placeholder.OopsState;

import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.FixtureFragment;

import java.util.List;

import io.reactivex.functions.BiConsumer;

public class FixtureLoadConsumer implements BiConsumer<List<Match>, Throwable> {
    public final FixtureFragment fragment;
    public FixtureLoadConsumer(FixtureFragment fixtureFragment) {
        this.fragment = fixtureFragment;
    }
    @Override
    public void accept(List<Match> matches, Throwable throwable) throws Exception {
        // Results arriving after the fragment is gone are dropped without touching any view.
        if (!NewsUtils.isFragmentAlive(fragment)) {
            return;
        }
        if (throwable != null) {
            if (fragment.matches.isEmpty()) {
                fragment.statusController.layout.showCallback(OopsState.class);
            }
            fragment.refreshLayout.finishRefresh(true);
        } else {
            // Recorded before the list changes, so the footer is reported as an insertion only
            // when it is newly added.
            boolean hadFooter = fragment.matches.contains(fragment.loadingMatch);
            // Example: with 7 items and no end marker, the footer is removed and re-added so it
            // sits last; with 6 or fewer items it is left where it is, or absent.
            if (fragment.matches.size() > 6 && !fragment.matches.contains(fragment.noMoreMatch)) {
                fragment.matches.remove(fragment.loadingMatch);
                fragment.matches.add(fragment.loadingMatch);
            }
            // a footer that was not there is an insertion too
            if (!hadFooter && fragment.matches.contains(fragment.loadingMatch)) {
                fragment.adapter.notifyItemInserted(fragment.matches.size() - 1);
            }
            fragment.refreshLayout.finishRefresh(true);
            // New matches go in front, so every earlier position, including the footer's, shifts
            // by matches.size().
            fragment.matches.addAll(0, matches);
            fragment.adapter.notifyItemRangeInserted(0, matches.size());
        }
    }
}

/*
 * Stateless RxJava mapping step, shared through the single INSTANCE, that casts each item to a
 * Match, runs FixtureFragment.formatMatch on it and returns that same object.
 */
package app.football.list;

import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.FixtureFragment;

import io.reactivex.functions.Function;

public final class FixtureSortFunction implements Function {
    public static final FixtureSortFunction INSTANCE = new FixtureSortFunction();

    private FixtureSortFunction() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Match match = (Match) obj;
        FixtureFragment.formatMatch(match);
        return match;
    }
}

/*
 * Runs ShowFailedRunnable against a LoadStateView that records calls, and expects exactly one
 * showErrorMessage call carrying the failed string resource.
 */
package app.feed;

import static org.junit.Assert.assertEquals;

import com.transsnet.news.more.gh.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ShowFailedRunnableTest {

    @Test
    public void showsTheFailedMessageAsAnError() {
        final List<Integer> errors = new ArrayList<>();
        LoadStateView view = new LoadStateView() {
            @Override public void showLoading() { }
            @Override public void hideLoading() { }
            @Override public void showEmpty() { }
            @Override public void showRetry() { }
            // Plain messages are stored negated, so a showMessage call with the same id cannot
            // pass for the expected error.
            @Override public void showMessage(int resId) { errors.add(-resId); }
            @Override public void showErrorMessage(int resId) { errors.add(resId); }
        };
        new ShowFailedRunnable(view).run();
        assertEquals(1, errors.size());
        assertEquals(R.string.failed, (int) errors.get(0));
    }
}

/*
 * Runs FailedTask and NoMoreInfoTask against a recording LoadStateView. A failure shows the failed
 * string through showErrorMessage, and the end of a list shows the no-more-info string through
 * showMessage. Each task leaves the other message channel untouched.
 */
package app.player.task;

import static org.junit.Assert.assertEquals;

import app.feed.LoadStateView;

import com.transsnet.news.more.gh.R;

import org.junit.Test;

public class StatusTasksTest {

    /**
     * Keeps the last resource id passed to each message method; 0 means that method was never
     * called.
     */
    static class RecordingView implements LoadStateView {
        int message;
        int error;

        public void showLoading() {}
        public void hideLoading() {}
        public void showEmpty() {}
        public void showRetry() {}
        public void showMessage(int resId) { message = resId; }
        public void showErrorMessage(int resId) { error = resId; }
    }

    @Test
    public void failureGoesToTheErrorPathAndTheEndOfListToThePlainMessage() {
        RecordingView view = new RecordingView();
        new FailedTask(view).run();
        assertEquals(R.string.failed, view.error);
        // A message of 0 shows that the failure did not also go through the plain message path.
        assertEquals(0, view.message);

        view = new RecordingView();
        new NoMoreInfoTask(view).run();
        assertEquals(R.string.no_more_info, view.message);
        assertEquals(0, view.error);
    }
}

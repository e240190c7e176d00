/*
 * Runnable that shows the R.string.failed text as an error message on the LoadStateView it was
 * given.
 */
package app.player.task;

import app.feed.LoadStateView;

import com.transsnet.news.more.gh.R;

public final class FailedStatusTask implements Runnable {
    private final LoadStateView view;

    @Override
    public final void run() {
        this.view.showErrorMessage(R.string.failed);
    }

    public FailedStatusTask(LoadStateView loadStateView) {
        this.view = loadStateView;
    }
}

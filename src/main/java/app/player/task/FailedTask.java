/*
 * Runnable that makes its LoadStateView show R.string.failed through showErrorMessage each time it
 * runs.
 */
package app.player.task;

import app.feed.LoadStateView;

import com.transsnet.news.more.gh.R;

public final class FailedTask implements Runnable {
    private final LoadStateView view;

    @Override
    public final void run() {
        this.view.showErrorMessage(R.string.failed);
    }

    public FailedTask(LoadStateView loadStateView) {
        this.view = loadStateView;
    }
}

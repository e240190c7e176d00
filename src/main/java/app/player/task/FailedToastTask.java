/*
 * Runnable that calls showErrorMessage on the held LoadStateView with R.string.failed whenever it
 * is executed.
 */
package app.player.task;

import app.feed.LoadStateView;

import com.transsnet.news.more.gh.R;

public final class FailedToastTask implements Runnable {
    private final LoadStateView view;

    @Override
    public final void run() {
        this.view.showErrorMessage(R.string.failed);
    }

    public FailedToastTask(LoadStateView loadStateView) {
        this.view = loadStateView;
    }
}

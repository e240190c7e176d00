/*
 * Runnable that shows the R.string.no_more_info message on the LoadStateView passed to its
 * constructor.
 */
package app.player.task;

import app.feed.LoadStateView;

import com.transsnet.news.more.gh.R;

public final class NoMoreInfoStatusTask implements Runnable {
    private final LoadStateView view;

    @Override
    public final void run() {
        this.view.showMessage(R.string.no_more_info);
    }

    public NoMoreInfoStatusTask(LoadStateView loadStateView) {
        this.view = loadStateView;
    }
}

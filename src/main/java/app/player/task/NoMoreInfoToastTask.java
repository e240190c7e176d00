/*
 * Runnable that calls showMessage with R.string.no_more_info on the held LoadStateView each time
 * it runs.
 */
package app.player.task;

import app.feed.LoadStateView;

import com.transsnet.news.more.gh.R;

public final class NoMoreInfoToastTask implements Runnable {
    private final LoadStateView view;

    @Override
    public final void run() {
        this.view.showMessage(R.string.no_more_info);
    }

    public NoMoreInfoToastTask(LoadStateView loadStateView) {
        this.view = loadStateView;
    }
}

/*
 * Runnable that makes its LoadStateView show R.string.no_more_info as an ordinary message, not an
 * error.
 */
package app.player.task;

import app.feed.LoadStateView;

import com.transsnet.news.more.gh.R;

public final class NoMoreInfoTask implements Runnable {
    private final LoadStateView view;

    @Override
    public final void run() {
        this.view.showMessage(R.string.no_more_info);
    }

    public NoMoreInfoTask(LoadStateView loadStateView) {
        this.view = loadStateView;
    }
}

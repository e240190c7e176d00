/*
 * Runnable that, when run, makes the given LoadStateView show the failed string as its error
 * message.
 */
package app.feed;

import com.transsnet.news.more.gh.R;

public final class ShowFailedRunnable implements Runnable {

    private final LoadStateView presenter;

    @Override
    public final void run() {
        presenter.showErrorMessage(R.string.failed);
    }

    public ShowFailedRunnable(LoadStateView presenter) {
        this.presenter = presenter;
    }
}

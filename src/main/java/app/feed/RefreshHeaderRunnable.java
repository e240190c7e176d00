/*
 * Runnable that asks the local-news presenter to redraw list position 0, the location head.
 */
package app.feed;

public class RefreshHeaderRunnable implements Runnable {
    public final LocalNewsPresenter2 presenter;

    public RefreshHeaderRunnable(LocalNewsPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.notifyItemChanged(0);
    }
}

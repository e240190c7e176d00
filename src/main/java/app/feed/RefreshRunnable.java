/*
 * Posted to the main thread by FollowLabelsCallback; refreshes the presenter's data and dismisses
 * its loading view.
 */
package app.feed;

public class RefreshRunnable implements Runnable {

    public final FollowLabelsCallback callback;

    public RefreshRunnable(FollowLabelsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.presenter.notifyDataChange();
        callback.presenter.view.dismissLoading();
    }
}

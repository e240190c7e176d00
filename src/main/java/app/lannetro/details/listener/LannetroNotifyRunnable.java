/*
 * When run, calls refresh on the adapter of the observer's activity; LannetroMoreObserver posts it
 * only after finding that adapter non-null.
 */
package app.lannetro.details.listener;

public class LannetroNotifyRunnable implements Runnable {

    public final LannetroMoreObserver loadObserver;

    public LannetroNotifyRunnable(LannetroMoreObserver loadObserver) {
        this.loadObserver = loadObserver;
    }

    @Override
    public void run() {
        loadObserver.activity.adapter.refresh();
    }
}

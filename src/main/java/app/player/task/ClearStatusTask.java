/*
 * Runnable that clears the LoadStateView message by passing 0 instead of a string resource id.
 */
package app.player.task;

import app.feed.LoadStateView;

public final class ClearStatusTask implements Runnable {
    private final LoadStateView view;

    @Override
    public final void run() {
        this.view.showMessage(0);
    }

    public ClearStatusTask(LoadStateView loadStateView) {
        this.view = loadStateView;
    }
}

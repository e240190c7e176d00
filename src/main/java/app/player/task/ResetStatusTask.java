/*
 * Runnable that clears its LoadStateView's message by calling showMessage with 0 as the resource
 * id.
 */
package app.player.task;

import app.feed.LoadStateView;

public final class ResetStatusTask implements Runnable {
    private final LoadStateView view;

    @Override
    public final void run() {
        this.view.showMessage(0);
    }

    public ResetStatusTask(LoadStateView loadStateView) {
        this.view = loadStateView;
    }
}

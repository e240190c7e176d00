/*
 * Hides the detail activity's loading view when run. It does nothing when the activity reference
 * is missing or cleared, or when the activity is finishing.
 */
package app.news.detail.scroll;

public class DetailHideRunnable implements Runnable {
    public final NewsWebViewListener holder;


    public DetailHideRunnable(NewsWebViewListener holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.webView.activityRef == null) return;
        if (holder.webView.activityRef.get() == null || holder.webView.activityRef.get().isFinishing())
            return;
        holder.webView.activityRef.get().loadingView.hide();
        // Drops any further pending posts of this same runnable from the web view's queue.
        holder.webView.removeCallbacks(this);
    }
}

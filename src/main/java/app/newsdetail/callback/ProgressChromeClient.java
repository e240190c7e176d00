/*
 * Drives the web-mode progress bar from WebView loading progress. Below 70 it shows the real value
 * and arms pendingHide. The first report of 70 or more after that fills the bar and, after a short
 * delay, swaps the bar for the comment bar. It then loads recommendations 5 seconds later.
 */
package app.newsdetail.callback;

import android.view.View;
import android.webkit.WebView;

import app.rx.HandlerUtils;
import android.webkit.WebChromeClient;

import com.fentedex.news.newsdetail.NewsDetailActivity;

public class ProgressChromeClient extends WebChromeClient {

    public final NewsDetailActivity activity;
    public boolean pendingHide;

    public ProgressChromeClient(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The loading view is hidden on every progress report, whatever its value.
        activity.loadingView.hide();
        if (newProgress >= 70) {
            // pendingHide makes the finishing step run once per load. Example: 30 arms it, 80 runs
            // the finish, and 100 returns here. A first report already at 70 or above never runs
            // the finish.
            if (!pendingHide) {
                return;
            }
            pendingHide = false;
            activity.webModeProgressBar.setProgress(100);

            // The 100 ms delay lets the full bar show before it is hidden.
            HandlerUtils.postMainDelayed(() -> {
                activity.webModeProgressBar.setVisibility(View.GONE);
                activity.commentBottomView.setVisibility(View.VISIBLE);
                activity.webModeContainer.setPadding(0, 0, 0, 0);
                if (activity.bottomContainer != null) {
                    activity.bottomContainer.setVisibility(View.GONE);
                }
                HandlerUtils.postMainDelayed(() -> NewsDetailActivity.loadRecommend(activity), 5000L);
            }, 100L);
        } else {
            activity.webModeProgressBar.setProgress(newProgress);
            activity.webModeProgressBar.setVisibility(View.VISIBLE);
            if (!pendingHide) {
                pendingHide = true;
            }
        }
    }
}

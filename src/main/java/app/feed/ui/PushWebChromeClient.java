/*
 * Shows a WebView's load progress on the push fragment's progress bar and ends its pull-to-refresh
 * spinner before loading fully completes.
 */
package app.feed.ui;

import android.webkit.WebView;

import android.webkit.WebChromeClient;

import com.fentedex.news.fragment.PushFragment;

public class PushWebChromeClient extends WebChromeClient {
    public final PushFragment fragment;

    public PushWebChromeClient(PushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.progressBar.setProgress(newProgress);
        // From 70 percent on, the page counts as loaded: the spinner stops and the bar jumps to
        // full, so progress 75 shows as 100.
        if (newProgress >= 70) {
            fragment.refreshLayout.setRefreshing(false);
            fragment.progressBar.setProgress(100);
        }
    }
}

/*
 * Marks the article page as loaded when the web view finishes loading, and schedules the
 * activity's loading view to be hidden.
 */
package app.news.detail.scroll;

import android.webkit.WebView;

import com.fentedex.news.newsdetail.view.NewsWebView;

import app.jsbridge.JsBridgeOptions;

public class NewsWebViewListener implements JsBridgeOptions.Listener {

    public final NewsWebView webView;
    public boolean loaded = false;

    public NewsWebViewListener(NewsWebView webView) {
        this.webView = webView;
    }

    /** The article page has loaded: the activity's loading view is hidden. */
    @Override
    public void onPageFinished(WebView view, String url) {
        loaded = true;
        // Posting defers the hide to the web view's message queue instead of running it inside the
        // callback.
        webView.post(new DetailHideRunnable(this));
    }

}

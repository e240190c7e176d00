package app.news.detail.scroll;

import com.fentedex.news.newsdetail.view.NewsWebView;

import app.jsbridge.JsBridgeOptions;

/**
 * Holds the web view for the JS bridge. loaded starts false.
 */
public class NewsWebViewListener implements JsBridgeOptions.Listener {

    public final NewsWebView webView;
    public boolean loaded = false;

    public NewsWebViewListener(NewsWebView webView) {
        this.webView = webView;
    }

}

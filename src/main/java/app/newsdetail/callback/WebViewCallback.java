/*
 * Gives BaseWebView a scroll listener that holds NewsDetailActivity and adds no behaviour of its
 * own.
 */
package app.newsdetail.callback;

import com.fentedex.news.base.BaseWebView;
import com.fentedex.news.newsdetail.NewsDetailActivity;

public class WebViewCallback implements BaseWebView.ScrollListener {

    public final NewsDetailActivity activity;

    public WebViewCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }
}

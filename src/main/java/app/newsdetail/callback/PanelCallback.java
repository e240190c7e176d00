/*
 * Gives ScrollTopChecker a scroll host that holds NewsDetailActivity and adds no behaviour of its
 * own.
 */
package app.newsdetail.callback;

import app.news.detail.scroll.ScrollTopChecker;

import com.fentedex.news.newsdetail.NewsDetailActivity;

public class PanelCallback implements ScrollTopChecker.ScrollHost {

    public final NewsDetailActivity activity;

    public PanelCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }
}

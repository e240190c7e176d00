package com.fentedex.news.newsdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.lang.ref.WeakReference;

/**
 * The reader-mode page of an article (the news template). It knows its screen weakly, so page
 * callbacks can reach it while it lives.
 */
public class NewsWebView extends WebView {
    public WeakReference<NewsDetailActivity> activityRef;

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

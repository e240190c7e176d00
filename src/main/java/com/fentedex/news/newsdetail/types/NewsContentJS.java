package com.fentedex.news.newsdetail.types;

import android.webkit.JavascriptInterface;

import app.newsdetail.callback.FontSettings;

/**
 * The "news" object of the article template page: it reads the article's parts and the font size
 * from here.
 */
public class NewsContentJS {
    public final FontSettings settings;

    public NewsContentJS(FontSettings settings) {
        this.settings = settings;
    }

    @JavascriptInterface
    public String getTitle() {
        return settings.title;
    }

    @JavascriptInterface
    public String getBody() {
        return settings.body;
    }

    @JavascriptInterface
    public String getSource() {
        return settings.source;
    }

    @JavascriptInterface
    public String getLogoUrl() {
        return settings.logoUrl;
    }

    @JavascriptInterface
    public String getPublishTime() {
        return settings.publishTime;
    }

    @JavascriptInterface
    public String getOriginUrl() {
        return settings.originUrl;
    }

    /** 0 (smallest) to 11 (largest). */
    @JavascriptInterface
    public int getFontSize() {
        return settings.fontSize;
    }
}

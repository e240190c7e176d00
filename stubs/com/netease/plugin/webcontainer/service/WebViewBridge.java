// Stands in for the web container plugin's JS bridge service: it installs the page's chrome client (progress, full
// screen) on the WebView and tells the page's listener when the page has loaded; the plugin's own script bridge to
// the handlers is not reproduced.
package com.netease.plugin.webcontainer.service;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.jsbridge.JsBridgeOptions;

public class WebViewBridge implements WebViewWrapperService {
    @Override
    public void installJsBridge(Activity activity, WebView webView, JsBridgeOptions options, WebChromeClient chromeClient) {
        webView.setWebChromeClient(chromeClient);
        if (options.listener != null) {
            // the page's listener hears when the page has loaded
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    options.listener.onPageFinished(view, url);
                }
            });
        }
    }

    @Override
    public void uninstallJsBridge(WebView webView) {
        webView.setWebChromeClient(null);
    }
}

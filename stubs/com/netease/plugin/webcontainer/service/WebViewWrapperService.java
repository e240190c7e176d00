// Stand-in for the NetEase web-container plugin service (no registry serves it). It is looked up
// through PluginUtils.getService; the app registers WebViewBridge for it.
package com.netease.plugin.webcontainer.service;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.jsbridge.JsBridgeOptions;

public interface WebViewWrapperService {
    void installJsBridge(Activity activity, WebView webView, JsBridgeOptions options, WebChromeClient chromeClient);

    void uninstallJsBridge(WebView webView);
}

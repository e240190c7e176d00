// Stand-in for the NetEase web-container plugin's page (no registry serves it): the in-app web
// view that web links routed through UIBus open in. It shows the link's page in a WebView.
package com.netease.plugin.webcontainer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebContainerActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(String.valueOf(getIntent().getData()));
    }
}

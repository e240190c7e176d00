package app.webview.jsapi;

import com.fentedex.news.data.JsConfig;

/**
 * Holds the web pages' script settings that the remote config delivers ("js_config"), for the
 * web views to read; a new config replaces the old one.
 */
public class JsWebViewManager {
    private static final JsWebViewManager instance = new JsWebViewManager();

    public volatile JsConfig config;

    public static JsWebViewManager getInstance() {
        return instance;
    }

    public void loadConfig(JsConfig config) {
        this.config = config;
    }
}

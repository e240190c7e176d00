package app.jsbridge;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a page's JS bridge is installed with: the handlers that answer the page's calls and a
 * listener of the page. trusted is true for the app's own pages (the article template, the push
 * page) and false for third-party pages (original mode).
 */
public class JsBridgeOptions {
    public final boolean trusted;
    public final List<Object> handlers = new ArrayList<>();
    public Listener listener;

    public JsBridgeOptions(boolean trusted) {
        this.trusted = trusted;
    }

    /** A listener of the page the bridge is installed in: told when the page has loaded. */
    public interface Listener {
        void onPageFinished(WebView view, String url);
    }
}

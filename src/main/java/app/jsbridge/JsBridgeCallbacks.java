package app.jsbridge;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * The chrome client of the article page's bridge: HTML5 full-screen video goes to the callback.
 */
public class JsBridgeCallbacks extends WebChromeClient {
    public Callback callback;

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        if (callback != null) {
            callback.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (callback != null) {
            callback.exitFullScreen();
        }
    }

    public interface Callback {
        void exitFullScreen();

        void onShowCustomView(View view, CustomViewCallback callback);
    }
}

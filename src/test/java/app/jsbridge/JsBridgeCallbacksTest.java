/*
 * Checks that JsBridgeCallbacks forwards the showing and hiding of a WebView custom view, as used
 * for full-screen video, to its callback field in that order.
 */
package app.jsbridge;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeCallbacksTest {

    @Test
    public void fullScreenVideoGoesToThePage() {
        List<String> calls = new ArrayList<>();
        JsBridgeCallbacks callbacks = new JsBridgeCallbacks();
        // This call comes before any callback is set, and the test expects no exception and
        // nothing recorded.
        callbacks.onHideCustomView();
        callbacks.callback = new JsBridgeCallbacks.Callback() {
            @Override public void exitFullScreen() { calls.add("exit"); }
            @Override public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) { calls.add("show"); }
        };
        callbacks.onShowCustomView(new View(RuntimeEnvironment.getApplication()), () -> { });
        callbacks.onHideCustomView();
        assertEquals(List.of("show", "exit"), calls);
    }
}

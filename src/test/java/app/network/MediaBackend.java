package app.network;

import android.widget.TextView;
import android.view.ViewGroup;
import android.view.View;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.NewsBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the server's stand-in with the sample data, ServiceFactory pointed at it.
 */
public class MediaBackend {

    public final NewsBackend backend;

    public MediaBackend() throws Exception {
        backend = NewsBackend.load("stubs/backend/sample.json");
        int port = backend.start(0);
        resetRetrofit();
        ServiceFactory.retrofitBuilder.baseUrl("http://127.0.0.1:" + port + "/");
    }

    private static void resetRetrofit() throws Exception {
        Field field = ServiceFactory.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    public void stop() throws Exception {
        resetRetrofit();
        backend.stop();
    }

    /** The text of the shown TextViews under a view, each in brackets. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

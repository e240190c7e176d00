package com.fentedex.news.search;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import app.network.ServiceFactory;
import backend.NewsBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server's stand-in with the sample data, the app's Retrofit pointed at it; waits on the main looper. */
public final class LocalBackend {

    public final NewsBackend backend;

    public LocalBackend() throws Exception {
        backend = NewsBackend.load("stubs/backend/sample.json");
        int port = backend.start(0);
        resetRetrofit();
        ServiceFactory.retrofitBuilder.baseUrl("http://127.0.0.1:" + port + "/");
    }

    public void stop() throws Exception {
        resetRetrofit();
        backend.stop();
    }

    private static void resetRetrofit() throws Exception {
        Field field = ServiceFactory.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Runs the main looper until the text shown holds (10 s at most); fails with the text shown. */
    public static void awaitText(Supplier<String> shown, Predicate<String> condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.test(shown.get()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("shown: " + shown.get(), condition.test(shown.get()));
    }

    /** The text shown under a view, each piece in brackets. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        text(view, out);
        return out.toString();
    }

    private static void text(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

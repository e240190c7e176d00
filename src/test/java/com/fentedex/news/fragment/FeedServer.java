package com.fentedex.news.fragment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.network.ServiceFactory;
import backend.NewsBackend;
import com.fentedex.news.saved.FavoriteManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server's stand-in with some data, the app's Retrofit pointed at it; waiting on the main looper. */
public final class FeedServer {
    public final NewsBackend backend;
    private final String previousBase;

    public FeedServer(JsonObject data) throws Exception {
        backend = new NewsBackend(data);
        int port = backend.start(0);
        previousBase = ServiceFactory.retrofitBuilder.build().baseUrl().toString();
        point("http://127.0.0.1:" + port + "/");
    }

    public static FeedServer sample() throws Exception {
        return new FeedServer(NewsBackend.load("stubs/backend/sample.json").data);
    }

    public void stop() throws Exception {
        point(previousBase);
        try {
            backend.stop();
        } catch (IllegalStateException alreadyStopped) {
            // a test stopped it to see the app without its server
        }
    }

    private static void point(String base) throws Exception {
        ServiceFactory.retrofitBuilder.baseUrl(base);
        Field field = ServiceFactory.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, null);
        // the saved list's API is made once, on the Retrofit of its time
        FavoriteManager.instance = null;
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 300 && !held; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            held = condition.getAsBoolean();
        }
        assertTrue(held);
    }

    /** The text of the shown TextViews under a view, each in brackets. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}

package com.fentedex.news.activity;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.network.ServiceFactory;
import backend.NewsBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server's stand-in with the sample data, ServiceFactory pointed at it; waiting on the main looper. */
final class ShellServer {
    final NewsBackend backend;
    private final String previousBase;

    ShellServer() throws Exception {
        resetCountry();
        backend = NewsBackend.load("stubs/backend/sample.json");
        int port = backend.start(0);
        previousBase = ServiceFactory.retrofitBuilder.build().baseUrl().toString();
        point("http://127.0.0.1:" + port + "/");
    }

    /** The country state is static and outlives a test: back to a first run of the Ghana build. */
    static void resetCountry() {
        app.country.CountryManager.prefs.edit().clear().commit();
        app.country.CountryManager.setCountryCode("gh");
        app.country.CountryManager.countries.clear();
        app.country.CountryManager.currentCountry = null;
        app.country.CountryManager.detectedCountry = "none";
    }

    void stop() throws Exception {
        resetCountry();
        point(previousBase);
        backend.stop();
    }

    private static void point(String base) throws Exception {
        ServiceFactory.retrofitBuilder.baseUrl(base);
        Field field = ServiceFactory.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The text of the shown TextViews under a view, each in brackets. */
    static String text(android.view.View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView && view.isShown()) {
            out.append('[').append(((android.widget.TextView) view).getText()).append(']');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Runs the main looper (its delayed tasks too) until the condition holds, for at most 15 s. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 300 && !held; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
            held = condition.getAsBoolean();
        }
        assertTrue(what, held);
    }
}

package com.fentedex.news.activity;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.NewsBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server's stand-in with the sample data, ServiceFactory pointed at it; waiting on the main looper. */
final class ShellServer {
    final NewsBackend backend;

    ShellServer() throws Exception {
        resetCountry();
        backend = NewsBackend.load("stubs/backend/sample.json");
        int port = backend.start(0);
        app.network.LoopbackApi.pointAt("127.0.0.1:" + port);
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
        backend.stop();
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

    /** Waits for an Activity of the type to be started (others started meanwhile are passed over) and returns its intent. */
    static android.content.Intent awaitStarted(Class<?> type) throws InterruptedException {
        android.content.Intent[] found = new android.content.Intent[1];
        await(type.getSimpleName() + " started", () -> {
            for (android.content.Intent next; found[0] == null
                    && (next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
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

package com.news.publication.util;

import android.os.SystemClock;

/**
 * Guards a button against double taps: a click within 500 ms of the last one counts as repeated.
 */
public final class FastClickUtil {
    public static final long MIN_INTERVAL_MS = 500L;
    private static long lastClickTime = -MIN_INTERVAL_MS;

    private FastClickUtil() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}

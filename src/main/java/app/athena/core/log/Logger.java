/*
 * Sends messages to logcat under one tag, at the debug, info, warn and error levels.
 */
package app.athena.core.log;

import android.util.Log;

/**
 * Logcat logger with a fixed tag.
 */
public class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of failing.
     */
    public void log(Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public void info(Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}

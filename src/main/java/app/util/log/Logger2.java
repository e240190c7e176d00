package app.util.log;

import android.util.Log;

/**
 * Logcat logging of the tracking and remote-config SDK code, under one tag. LOG lets callers
 * reach the same methods through an instance.
 */
public class Logger2 {
    public static final String TAG = "Athena";
    public static final Logger2 LOG = new Logger2();

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}

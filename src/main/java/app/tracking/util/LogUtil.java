package app.tracking.util;

import android.util.Log;

/**
 * The tracking code's log: errors go to logcat under one tag.
 */
public class LogUtil {
    public static final LogUtil logger = new LogUtil("Tracking");

    public final String tag;

    public LogUtil(String tag) {
        this.tag = tag;
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}

/*
 * Static helpers shared by the tracking code: info logging gated on the log level of the "Athena"
 * tag, error logging with no gate, and checks for a connected active network and a granted
 * permission.
 */
package lib.event.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Helpers of the Athena tracking code: screen state, logging, network and permission checks.
 */
public class AthenaUtils {
    public static final String TAG = "Athena";

    /**
     * Kept by SystemEventReceiver from the screen-on/off broadcasts.
     */
    public static boolean screenOn = true;

    public static boolean isLogEnabled() {
        // This is false by default, since the tag's default level is INFO. It becomes true once
        // the tag's level is set to DEBUG or lower through a system property.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service and having no active network both count as offline.
        return info != null && info.isConnected();
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static class Logger2 {
        public static void info(String message) {
            if (isLogEnabled()) {
                Log.i(TAG, message);
            }
        }

        public static void error(Object message) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}

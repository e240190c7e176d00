/*
 * Gives the active network as a label for reports. It reads the connectivity service's active
 * network, takes "WIFI" when network kind 1 is connected or connecting, and otherwise grades the
 * telephony network code into a type number that the closing checks map to a string.
 */
package app.rx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

import app.base.BaseApplication;

/**
 * The kind of the active network, named for reports (moved here from NewsUtils.getNetworkType).
 */
public class NetworkUtil {
    public static String getNetworkType() {
        // Without an application context the result is an empty string rather than a label.
        if (BaseApplication.appContext != null) {
            Context context = BaseApplication.appContext;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // 0 = none, 1 = wifi, 2 = 2G, 3 = 3G, 4 = 4G, 5 = other mobile
            int type = 0;
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // With no active network, or one that isn't available, type stays 0 and the method
                // ends with "UNKOWN".
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
                    State state;
                    // The state is read once into state; CONNECTING counts as well, so a network
                    // that is still coming up already reports "WIFI".
                    if (networkInfo != null && (state = networkInfo.getState()) != null
                            && (state == State.CONNECTED || state == State.CONNECTING)) {
                        type = 1;
                    } else {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        // Without a telephony service the mobile network can't be graded, so it
                        // counts as other mobile (5) and ends as "MOBILE".
                        if (telephonyManager == null) {
                            type = 5;
                        } else {
                            // Each listed code falls into one generation group; any unlisted code,
                            // 0 for example, takes the default and becomes type 5.
                            switch (telephonyManager.getNetworkType()) {
                                case 1:
                                case 2:
                                case 4:
                                case 7:
                                case 11:
                                    type = 2;
                                    break;
                                case 3:
                                case 5:
                                case 6:
                                case 8:
                                case 9:
                                case 10:
                                case 12:
                                case 14:
                                case 15:
                                    type = 3;
                                    break;
                                case 13:
                                    type = 4;
                                    break;
                                default:
                                    type = 5;
                                    break;
                            }
                        }
                    }
                }
            }
            if (type == 1) {
                return "WIFI";
            }
            if (type == 2) {
                return "2G";
            }
            if (type == 3) {
                return "3G";
            }
            if (type == 4) {
                return "4G";
            }
            // Only type 0 gets here without being 5, so it returns "UNKOWN" while type 5 gives
            // "MOBILE".
            if (type != 5) {
                return "UNKOWN";
            }
            return "MOBILE";
        }
        return "";
    }
}

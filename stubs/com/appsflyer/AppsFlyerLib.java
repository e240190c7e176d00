// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not served by the registry used here.
package com.appsflyer;

import android.content.Context;

/**
 * The stand-in keeps the push token given for uninstall tracking and sends it nowhere.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }
}

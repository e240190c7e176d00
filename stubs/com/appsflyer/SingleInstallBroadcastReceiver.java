// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not served by the registry used here.
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the Play install referrer broadcast; the stand-in keeps the referrer and sends it nowhere.
 */
public class SingleInstallBroadcastReceiver extends BroadcastReceiver {
    public static String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getStringExtra("referrer") != null) {
            referrer = intent.getStringExtra("referrer");
        }
    }
}

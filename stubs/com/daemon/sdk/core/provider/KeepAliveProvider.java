// Stand-in for the vendor daemon (keep-alive) SDK, proprietary and not served by any registry.
package com.daemon.sdk.core.provider;

import android.content.Context;

/**
 * a() asks the daemon to keep the process alive; the stand-in keeps nothing alive and only counts
 * the requests.
 */
public class KeepAliveProvider {
    public static int requests;

    public static void a(Context context) {
        requests++;
    }
}

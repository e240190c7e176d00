// Stand-in for the gslb DNS SDK (net.gslb.sdk, proprietary, not served by any registry).
package net.gslb.sdk;

import android.net.Uri;

import app.athena.core.log.Logger;

public class GslbUtils {
    public static final Logger LOG = new Logger("Gslb");

    public static String getHost(String url) {
        return Uri.parse(url).getHost();
    }
}

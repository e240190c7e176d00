// Stand-in for the NetEase UIBus router interface (no registry serves it): a router opens the app
// URIs it accepts and says whether it handled them.
package com.netease.tech.uibus;

import android.net.Uri;
import android.os.Bundle;

public interface UIRouter {
    boolean openUri(String uri, Bundle extras);

    boolean openUri(Uri uri, Bundle extras);

    boolean verifyUri(Uri uri);
}

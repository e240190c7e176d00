// Stand-in for Facebook's deferred app-link data (com.facebook.android:facebook-applinks): the
// target link of an install that came through a Facebook ad. No Facebook SDK runs here.
package com.facebook.applinks;

import android.net.Uri;

public class AppLinkData {
    private Uri targetUri;

    public Uri getTargetUri() {
        return targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}

// Stand-in for Facebook's deferred app-link data (com.facebook.android:facebook-applinks): the
// target link of an install that came through a Facebook ad. No Facebook SDK runs here.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private Uri targetUri;

    public Uri getTargetUri() {
        return targetUri;
    }

    /**
     * Asks Facebook for the link an install came through. With no Facebook SDK there is none: the
     * handler hears null, on a background thread as the real call answers.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        new Thread(() -> handler.onDeferredAppLinkDataFetched(null), "AppLinkData").start();
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}

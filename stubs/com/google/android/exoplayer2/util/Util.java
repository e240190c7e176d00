// Stand-in for ExoPlayer 2.11 com.google.android.exoplayer2.util.Util (not on Maven Central): the
// content-type guess from a media URI, as the library makes it.
package com.google.android.exoplayer2.util;

import android.net.Uri;
import android.text.TextUtils;

public final class Util {
    private Util() {
    }

    /** C.TYPE_DASH (0), C.TYPE_SS (1), C.TYPE_HLS (2) or C.TYPE_OTHER (3), from the path's extension. */
    public static int inferContentType(Uri uri, String overrideExtension) {
        String path = TextUtils.isEmpty(overrideExtension) ? uri.getLastPathSegment() : "." + overrideExtension;
        if (path == null) {
            return 3;
        }
        String name = path.toLowerCase();
        if (name.endsWith(".mpd")) {
            return 0;
        } else if (name.endsWith(".m3u8")) {
            return 2;
        } else if (name.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return 1;
        }
        return 3;
    }
}

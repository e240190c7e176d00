// Stand-in for Walle's reader (com.meituan.android.walle:library, not served). Walle keeps the
// channel JSON in the APK signing block; builds made here carry none, so there is nothing to read.
package com.meituan.android.walle;

import java.io.File;

public class ChannelReader {
    public static String getRaw(File apkFile) {
        return null;
    }
}

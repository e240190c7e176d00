package app.athena.base.lib.common.util;

import android.content.Context;

import app.athena.core.AppContext;

import java.io.File;
import java.security.MessageDigest;

/**
 * Helpers of the push code: device ids are only sent as digests.
 */
public class AppUtils {
    /**
     * SHA-256 of the text as lowercase hex.
     */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName() {
        return AppContext.get().getPackageName();
    }

    /**
     * The app's own pictures folder on external storage, which needs no permission; null when
     * there is no external storage.
     */
    public static File getFallbackDir(Context context) {
        return context.getExternalFilesDir("images");
    }
}

package app.util;

import app.rx.SharedPrefsHelper;

import java.io.File;

/**
 * Small store helpers over the news preferences.
 */
public class BundleUtils {

    /**
     * Keeps a string value in the news preferences under the key.
     */
    public static void put(String key, String value) {
        SharedPrefsHelper.getNewsPrefs().edit().putString(key, value).apply();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}

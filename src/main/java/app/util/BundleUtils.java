package app.util;

import android.os.Bundle;

import app.rx.SharedPrefsHelper;

import java.io.File;

/**
 * Small store helpers over the news preferences, and string bundles.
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

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static Bundle createBundle(String key1, String value1, String key2, String value2) {
        Bundle bundle = bundleOf(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }
}

/*
 * Wraps one SharedPreferences file opened in private mode from the shared app context. Every write
 * uses apply, so the file is saved in the background while reads right away already see the new
 * value.
 */
package app.athena.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.athena.core.AppContext;

/**
 * A named preferences file. Missing strings read as "".
 */
public class SpHelper {
    public final SharedPreferences prefs;

    public SpHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Each call opens the file again by name; Android hands back the same cached instance for a
     * given name.
     */
    public static SpHelper get(String name) {
        return new SpHelper(AppContext.get().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as 0.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}

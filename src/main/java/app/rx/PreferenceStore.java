/*
 * Implements Storage over the SharedPreferences file given by name and mode, looking the file up
 * from the context on every call. Writes use commit, which saves synchronously and returns whether
 * the value reached storage, so each put blocks the calling thread on disk I/O.
 */
package app.rx;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore implements Storage {
    public Context context;
    public String name;
    public int mode;


    public PreferenceStore(Context context, String name, int mode) {
        this.context = context;
        this.mode = mode;
        this.name = name;
    }


    public boolean putInt(String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(name, mode);
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean putString(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(name, mode);
        return preferences.edit().putString(key, value).commit();
    }

    /**
     * Returns defaultValue when the key is absent; a non-string value stored under the key makes
     * SharedPreferences throw ClassCastException.
     */
    public String getString(String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(name, mode);
        String value = preferences.getString(key, defaultValue);
        return value;
    }

    public boolean putBoolean(String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(name, mode);
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences(name, mode);
        return preferences.getBoolean(key, defValue);
    }


}

package app.rx;

/**
 * Key-value settings of the app; PreferenceStore keeps them in SharedPreferences.
 */
public interface Storage {
    boolean putInt(String key, int value);

    boolean putString(String key, String value);

    String getString(String key, String defaultValue);

    boolean putBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defValue);
}

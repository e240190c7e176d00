/*
 * Exposes the news preferences and a reader-mode flag read once, defaulting to true.
 */
package app.plugin.config;

import android.content.SharedPreferences;

import app.rx.SharedPrefsHelper;

public class ReaderPrefs {

    public static final SharedPreferences prefs = SharedPrefsHelper.getNewsPrefs();

    public static boolean readerMode = prefs.getBoolean("reader_mode", true);
}

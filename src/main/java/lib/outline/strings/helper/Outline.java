/*
 * Three small static helpers: start a StringBuilder from a prefix, log an exception's message at
 * error level after a prefix message, and wrap one string pair in a new Bundle.
 */
package lib.outline.strings.helper;

import android.os.Bundle;

import app.athena.core.log.Logger;

public class Outline {
    public static StringBuilder builder(String prefix) {
        return new StringBuilder(prefix);
    }

    /**
     * The caller's builder is appended to, so reusing it keeps the earlier text.
     */
    public static void logException(Exception exception, StringBuilder message, Logger logger) {
        logger.error(message.append(exception.getMessage()).toString());
    }

    public static Bundle singleBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}

package app.telephony.signal;

import android.content.Context;

/**
 * String helpers.
 */
public class StringUtils {
    /**
     * The string resource formatted with the arguments.
     */
    public static String formatString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}

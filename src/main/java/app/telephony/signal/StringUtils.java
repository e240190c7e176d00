package app.telephony.signal;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Locale;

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

    /**
     * A view, comment, follower or member count, shortened like NewsUtils.formatCount(int): below
     * 1000 the plain number, from 1000 up thousands with one decimal rounded half up (1250 gives
     * "1.3k"). A null count (Gson left it unset) shows as "0".
     */
    public static String formatCount(Number count) {
        long value = count == null ? 0 : count.longValue();
        if (value < 1000) {
            return String.valueOf(value);
        }
        return String.format(Locale.US, "%.1fk", BigDecimal.valueOf(value).divide(BigDecimal.valueOf(1000L), 1, BigDecimal.ROUND_HALF_UP));
    }
}

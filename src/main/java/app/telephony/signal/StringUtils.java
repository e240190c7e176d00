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

    /**
     * A match status label ("End", "Postponed" ...) in capitals, the way the live labels show
     * their status; null gives "".
     */
    public static String formatStatus(String status) {
        return status == null ? "" : status.toUpperCase(Locale.getDefault());
    }

    /**
     * The minute of a running match with the minute mark: "67" gives "67'". A time that does not
     * end in a digit ("HT", "90+2'") is shown as it is; null gives "".
     */
    public static String formatPlayingTime(String playingTime) {
        if (playingTime == null || playingTime.isEmpty()) {
            return "";
        }
        return Character.isDigit(playingTime.charAt(playingTime.length() - 1)) ? playingTime + "'" : playingTime;
    }

    /**
     * A match's kick-off clock time, "HH:mm" (the day is shown by its group).
     */
    public static String formatTime(long time) {
        return TimeUtils.formatWithPattern("HH:mm", time);
    }

    /**
     * A match's kick-off date and time. relativeDay shows today and tomorrow by name ("Today
     * 20:00", as TimeUtils.formatDayTime); otherwise the date is always written out.
     */
    public static String formatDateTime(long time, boolean relativeDay) {
        if (relativeDay) {
            return TimeUtils.formatDayTime(time);
        }
        return TimeUtils.formatDate(time) + " " + formatTime(time);
    }
}

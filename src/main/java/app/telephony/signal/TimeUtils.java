/*
 * Formats timestamps for display as relative ages, short dates and day labels, using the app's
 * language code to choose month names and Arabic layout. Relative formats share one bucket order:
 * a day or more, an hour or more, over five minutes, else just_now. It also throttles rapid clicks
 * through one static timestamp shared by all callers.
 */
package app.telephony.signal;

import android.app.AlarmManager;
import android.os.SystemClock;

import app.base.BaseApplication;
import app.country.CountryManager;

import com.transsnet.news.more.gh.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Shared formatter used by formatShortTime for ages of a day or more, always with US English
     * month names.
     */
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.US);

    /**
     * With ingoreDay set, the age is always formatted; otherwise anything a day old or older gives
     * an empty string. formatDot picks the variant with the dot prefix.
     */
    public static String formatTimeAgo(long timeMillis, boolean formatDot, boolean ingoreDay) {
        if (formatDot) {
            if (ingoreDay) {
                return formatShortTimeWithDot(timeMillis);
            }
            if (System.currentTimeMillis() - timeMillis >= AlarmManager.INTERVAL_DAY) {
                return "";
            } else {
                return formatShortTimeWithDot(timeMillis);
            }

        }

        if (ingoreDay) {
            return formatShortTime(timeMillis);
        }
        if (System.currentTimeMillis() - timeMillis >= AlarmManager.INTERVAL_DAY) {
            return "";
        }
        return formatShortTime(timeMillis);
    }

    /**
     * 快速点击连点控制
     */

    public static long lastClickTime;

    /**
     * Uses uptime, so wall-clock changes do not affect it. A click within 500 ms of the last
     * accepted one returns true and does not move the window: clicks at 1000, 1300 and 1600 ms
     * give false, true, false.
     */
    public static boolean isRapidClick() {
        long time = SystemClock.uptimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static String formatPublishTime(long timeMillis) {
        long duration = System.currentTimeMillis() - timeMillis;
        // Ages of three days or more show a date. One to three days show whole days, an hour to a
        // day whole hours, and over five minutes whole minutes. For example, 26 hours gives 1 with
        // d_suffix, 90 minutes gives 1 with h_suffix and exactly 5 minutes gives just_now.
        if (duration >= 3 * AlarmManager.INTERVAL_DAY) {
            if ("ar".equals(CountryManager.getLanguageCode())) {
                SimpleDateFormat sf1 = new SimpleDateFormat("MMM", new Locale("ar"));
                // For Arabic, day and year are formatted in the English locale and the Arabic
                // month name replaces the # placeholder.
                SimpleDateFormat sf2 = new SimpleDateFormat("dd # \u060c yyyy", new Locale("en"));
                Date time = new Date(timeMillis);
                return sf2.format(time).replace("#", sf1.format(time));
            }
            SimpleDateFormat sf1 = new SimpleDateFormat("MMM", new Locale(CountryManager.getLanguageCode()));
            SimpleDateFormat sf2 = new SimpleDateFormat(" dd, yyyy", Locale.US);
            Date time = new Date(timeMillis);
            return sf1.format(time) + sf2.format(time);
        } else if (duration >= 2 * AlarmManager.INTERVAL_DAY) {
            return StringUtils.formatString(BaseApplication.instance, R.string.d_suffix, (duration / AlarmManager.INTERVAL_DAY));
        } else if (duration >= AlarmManager.INTERVAL_DAY) {
            return StringUtils.formatString(BaseApplication.instance, R.string.d_suffix, (duration / AlarmManager.INTERVAL_DAY));
        } else if (duration >= AlarmManager.INTERVAL_HOUR) {
            return StringUtils.formatString(BaseApplication.instance, R.string.h_suffix, (duration / AlarmManager.INTERVAL_HOUR));
        } else if (duration > 5 * 60000L) {
            return StringUtils.formatString(BaseApplication.instance, R.string.min_suffix, (duration / 60000L));
        }
        return BaseApplication.instance.getString(R.string.just_now);
    }

    public static String formatTimeSince(long timeMillis) {
        // Zero or negative times give an empty string. Future times give a negative duration and
        // so just_now.
        if (timeMillis <= 0) {
            return "";
        }
        long duration = System.currentTimeMillis() - timeMillis;
        if (duration >= AlarmManager.INTERVAL_DAY) {
            return StringUtils.formatString(BaseApplication.instance, R.string.d_ago_suffix, (duration / AlarmManager.INTERVAL_DAY));
        } else if (duration >= AlarmManager.INTERVAL_HOUR) {
            return StringUtils.formatString(BaseApplication.instance, R.string.h_ago_suffix, (duration / AlarmManager.INTERVAL_HOUR));
        } else if (duration > 5 * 60000L) {
            return StringUtils.formatString(BaseApplication.instance, R.string.min_ago_suffix, (duration / 60000L));
        }
        return BaseApplication.instance.getString(R.string.just_now);
    }

    public static String formatShortTime(long timeMillis) {
        long duration = System.currentTimeMillis() - timeMillis;
        if (duration >= AlarmManager.INTERVAL_DAY) {
            return dateFormat.format(new Date(timeMillis));
        } else if (duration >= AlarmManager.INTERVAL_HOUR) {
            return StringUtils.formatString(BaseApplication.instance, R.string.h_suffix, (duration / AlarmManager.INTERVAL_HOUR));
        } else if (duration > 5 * 60000L) {
            return StringUtils.formatString(BaseApplication.instance, R.string.min_suffix, (duration / 60000L));
        }
        return BaseApplication.instance.getString(R.string.just_now);
    }

    public static String formatShortTimeWithDot(long timeMillis) {
        String result = "\u00b7 " + formatShortTime(timeMillis);
        if ("ar".equals(CountryManager.getLanguageCode())) {
            // For Arabic, a right-to-left embedding mark is prepended so the dot and text lay out
            // right to left.
            result = "\u202b" + result;
        }
        return result;
    }

    /**
     * Compares year, month and day in the default time zone against the current date.
     */
    public static boolean isSameDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Calendar curCalendar = Calendar.getInstance();
        return (calendar.get(Calendar.YEAR) == curCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == curCalendar.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == curCalendar.get(Calendar.DAY_OF_MONTH));
    }

    public static String formatDayTime(long time) {
        if (isSameDay(time)) {
            return BaseApplication.instance.getString(R.string.today) + " " + formatWithPattern("HH:mm", time);
        } else if (isSameDay(time - AlarmManager.INTERVAL_DAY)) {
            return BaseApplication.instance.getString(R.string.tomorrow) + " " + formatWithPattern("HH:mm", time);
        } else {
            return formatDate(time) + " " + formatWithPattern("HH:mm", time);
        }
    }

    public static String currentHourMinute() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    public static String formatWithPattern(String pattern, long time) {
        SimpleDateFormat sf = new SimpleDateFormat(pattern, Locale.US);
        return sf.format(new Date(time));
    }

    /**
     * Builds the same date layout as the three-day branch of formatPublishTime.
     */
    public static String formatDate(long times) {
        if ("ar".equals(CountryManager.getLanguageCode())) {
            SimpleDateFormat sf1 = new SimpleDateFormat("MMM", new Locale("ar"));
            SimpleDateFormat sf2 = new SimpleDateFormat("dd # \u060c yyyy", new Locale("en"));
            Date time = new Date(times);
            return sf2.format(time).replace("#", sf1.format(time));
        }
        SimpleDateFormat sf1 = new SimpleDateFormat("MMM", new Locale(CountryManager.getLanguageCode()));
        SimpleDateFormat sf2 = new SimpleDateFormat(" dd, yyyy", Locale.US);
        Date time = new Date(times);
        return sf1.format(time) + sf2.format(time);
    }

    /**
     * Dates are compared as yyyy-MM-dd strings in the default time zone, so 23:59 and 00:01 the
     * next day differ.
     */
    public static boolean isSameDate(long time1, long time2) {
        String itemDate = formatWithPattern("yyyy-MM-dd",
                time1);
        String preItemDate = formatWithPattern("yyyy-MM-dd",
                time2);
        return itemDate.equalsIgnoreCase(preItemDate);
    }

    /**
     * Gives whole days between now and the time in either direction, truncated, so 36 hours before
     * or after gives 1. A null argument throws on unboxing.
     */
    public static int daysSince(Long time) {
        long out = Math.abs(Long.valueOf(System.currentTimeMillis()) - time) / 86400000;
        return (int) out;
    }
}

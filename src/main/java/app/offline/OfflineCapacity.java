package app.offline;

import android.content.Context;
import android.content.SharedPreferences;

import app.rx.SharedPrefsHelper;
import app.telephony.signal.TimeUtils;

/**
 * How many articles the offline store may hold, and how many were cached today. The capacity
 * starts at 20 and grows by 10 (up to 100) each time the feed recorded, since the last growth,
 * that a day showed 10 or more offline articles ("sp_key_last_need_increase_time").
 */
public class OfflineCapacity {

    public static final SharedPreferences prefs = SharedPrefsHelper.getPrefs("offline_capacity", Context.MODE_PRIVATE);

    public static int getCapacity() {
        return prefs.getInt("sp_key_offline_capacity", 20);
    }

    public static void updateCapacity() {
        long needIncrease = prefs.getLong("sp_key_last_need_increase_time", 0L);
        if (needIncrease > prefs.getLong("sp_key_capacity_update_time", 0L)) {
            prefs.edit().putInt("sp_key_offline_capacity", Math.min(getCapacity() + 10, 100))
                    .putLong("sp_key_capacity_update_time", needIncrease).apply();
        }
    }

    /** Starts a new day's cache count once the day has changed, then updates the capacity. */
    public static void refresh() {
        if (!TimeUtils.isSameDay(prefs.getLong("sp_key_offline_cache_time", 0L))) {
            prefs.edit().putInt("sp_key_offline_today_cache", 0).apply();
        }
        updateCapacity();
    }

    public static int getTodayCache() {
        return prefs.getInt("sp_key_offline_today_cache", 0);
    }

    public static void addTodayCache(int count) {
        prefs.edit().putInt("sp_key_offline_today_cache", getTodayCache() + count)
                .putLong("sp_key_offline_cache_time", System.currentTimeMillis()).apply();
    }
}

/*
 * Opens the app's named SharedPreferences files through BaseApplication.getContext(), each getter
 * naming one private file. The system returns the same instance for a given name, so repeated
 * calls share state. clearChannelCache empties the channel cache file and removes one key from the
 * news file.
 */
package app.rx;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.BaseApplication;

public class SharedPrefsHelper {
    public static SharedPreferences getPrefs(String name, int mode) {
        return BaseApplication.getContext().getSharedPreferences(name, mode);
    }

    public static SharedPreferences getBadgePrefs() {
        return BaseApplication.getContext().getSharedPreferences("africa_news_badge", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getChannelCachePrefs() {
        return BaseApplication.getContext().getSharedPreferences("africa_news_channel_cache", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getNewsPrefs() {
        return BaseApplication.getContext().getSharedPreferences("africa_news", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getJsonConfigPrefs() {
        return BaseApplication.getContext().getSharedPreferences("json_config", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getKeyValuePrefs() {
        return BaseApplication.getContext().getSharedPreferences("africa_key_value", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getNoInternetPrefs() {
        return BaseApplication.getContext().getSharedPreferences("no_internet_cache", Context.MODE_PRIVATE);
    }

    /**
     * Both edits use apply, which updates memory immediately and writes to disk in the background,
     * so a failed write is not reported.
     */
    public static void clearChannelCache() {
        getChannelCachePrefs().edit().clear().apply();
        getNewsPrefs().edit().remove("FOLLOW_TABS_CAHCE").apply();
    }
}

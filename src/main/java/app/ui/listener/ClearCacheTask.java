/*
 * Resets follow and channel state held by the app. The chosen channel goes back to 0, cached
 * follow labels and ads are emptied, and the channel cache is cleared. The follow cache JSON and
 * the device_follow_cache preference are both overwritten with empty strings.
 */
package app.ui.listener;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.ads.FollowCache;
import app.rx.SharedPrefsHelper;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ChannelItem;

public class ClearCacheTask implements Runnable {

    public final MainActivity activity;

    public ClearCacheTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChannelItem.setChosenChannel(0);
        AppConfig.followLabels.clear();
        AdManager.adCache.clear();
        SharedPrefsHelper.clearChannelCache();
        FollowCache.putFollowCacheJson("");
        SharedPrefsHelper.getNewsPrefs().edit().putString("device_follow_cache", "").apply();
    }
}

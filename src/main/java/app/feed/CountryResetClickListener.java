/*
 * Handles a tap on a country row in the country manager list. Tapping the already selected country
 * only returns to the main screen. Tapping another country switches the app's country and wipes
 * country-bound state: caches, preferences, follow and interest data, ads, push records, database
 * tables, offline items and audio playback. It then refetches channels and common config, and
 * after a delay restarts the main activity in a fresh task. The holder's adapter is shared state:
 * its activity, country list and enabled flag are all changed here.
 */
package app.feed;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.account.AccountHelper;
import app.ads.AdManager;
import app.ads.AppConfig;
import app.ads.ChannelManager;
import app.ads.CommonConfigObserver;
import app.ads.FollowCache;
import app.base.BaseApplication;
import app.chat.inbox.UnreadManager;
import app.config.ChannelInfo;
import app.country.CountryInfo;
import app.country.CountryManager;
import app.helper.AppUtils;
import app.interest.prefs.InterestPrefs;
import app.network.ServiceFactory;
import app.player.service.AudioPlayerManager;
import app.player.service.PlayerConnection;
import app.push.PushDataHandler;
import app.push.notify.PushRecordManager;
import app.receiver.HotSearchReceiver;
import app.rx.HandlerUtils;
import app.rx.PreferenceStore;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.telephony.signal.AreaPrefs;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.ManagerCountryAdapter;
import com.fentedex.news.data.Ads;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.CommonConfigRequest;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.ListOfflineRepository;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.notification.KeepAliveService;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 点击“切换”
 */
public class CountryResetClickListener implements View.OnClickListener {

    /**
     * Row holder whose adapter gives access to the hosting activity and the full country list.
     */
    public final ManagerCountryAdapter.CountryViewHolder holder;
    /**
     * Country shown by this row; its selected flag decides which branch onClick takes.
     */
    public final CountryInfo item;

    public CountryResetClickListener(ManagerCountryAdapter.CountryViewHolder holder,
                                     CountryInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Turned off before either branch, so both the return path and the switch path leave the
        // adapter disabled.
        holder.adapter.enabled = false;
        // Choosing the current country again does no reset: it opens MainActivity with CLEAR_TOP
        // on navigation item 1 and the for_you channel, resets the chosen channel index to 0 and
        // finishes the list screen.
        if (item.selected) {
            holder.adapter.activity.backPressBlocked = false;
            holder.adapter.activity.backPressBlocked = false;
            Intent intent = new Intent(holder.adapter.activity, MainActivity.class);
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "for_you");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ChannelItem.setChosenChannel(0);
            holder.adapter.activity.startActivity(intent);
            holder.adapter.activity.finish();
            return;
        }

        // The flag stays true until the delayed restart below sets it back to false.
        holder.adapter.activity.backPressBlocked = true;
        // Exactly one row ends up selected: all flags are cleared here, and the tapped item is set
        // just before notifyDataSetChanged.
        for (CountryInfo country : holder.adapter.countries) {
            country.selected = false;
        }

        // Country and language are applied to CountryManager before any of the work below,
        // including the posted runnables that read CountryManager.getCountryId().
        AreaPrefs.clear();
        CountryManager.changeCountry(item.countryCode, item.languageCode, false);
        AreaPrefs.saveCountry(item.countryCode, item.languageCode);

        // 取消监听
        AreaPrefs.setCallback((ResultCallback) null);
        // Cached tribe tabs are removed along with the other per-country data.
        SharedPrefsHelper.getNewsPrefs().edit().remove("TRIBE_TABS_CACHE").apply();
        item.selected = true;
        holder.adapter.notifyDataSetChanged();
        // Channels are rebuilt and refetched directly in the click, while the remaining resets are
        // posted through HandlerUtils.postDaemon.
        ChannelManager.getInstance().rebuildChannelList();
        ChannelManager.getInstance().fetchChannels();
        HandlerUtils.postDaemon(new Runnable() {
            @Override
            public void run() {
                // Runs later through postDaemon and resets in-memory and stored state: the chosen
                // channel, follow labels and follow caches, the ad cache, the channel cache,
                // interests and their preference keys.
                ChannelItem.setChosenChannel(0);
                AppConfig.followLabels.clear();
                AdManager.adCache.clear();
                SharedPrefsHelper.clearChannelCache();
                FollowCache.putFollowCacheJson("");
                String JSON_CACHE = "";
                SharedPrefsHelper.getNewsPrefs().edit()
                        .putString("device_follow_cache", JSON_CACHE).apply();
                InterestPrefs.interests.clear();
                SharedPrefsHelper.getNewsPrefs().edit()
                        .remove("pick_interest_list")
                        .remove("interest_gender")
                        .remove("interest_list")
                        .remove("show_add_extra_interests").apply();
                //reset hotWord
                HotSearchReceiver.sendHotSearchList(BaseApplication.instance, null);
                // The stored sensitive publisher list is reloaded only when preferences exist and
                // hold a value under sensitive_publisher.
                if (BaseApplication.getPreferences() != null) {
                    String sensitivePublisher = ((PreferenceStore) BaseApplication.getPreferences()).getString("sensitive_publisher", null);
                    if (sensitivePublisher != null) {
                        AppConfig.loadSensitivePublishers(sensitivePublisher);
                    }
                }
                //更新common config
                List<CommonConfigRequest> commonConfigs = new ArrayList<>();
                // Seven config keys are requested in one call, each scoped to common/application
                // and the current country id. The list is serialized to JSON with Gson and sent
                // through getCommonConfigObsevable on the io scheduler, and CommonConfigObserver
                // takes the reply.
                CommonConfigRequest commonConfigRequest = new CommonConfigRequest("sensitivePublisher", "common", "application", CountryManager.getCountryId());
                commonConfigs.add(commonConfigRequest);
                CommonConfigRequest commonConfigRequest1 = new CommonConfigRequest("latest_news_ids", "common", "application", CountryManager.getCountryId());
                commonConfigs.add(commonConfigRequest1);
                CommonConfigRequest commonConfigRequest2 = new CommonConfigRequest("lannetro_ab_test", "common", "application", CountryManager.getCountryId());
                commonConfigs.add(commonConfigRequest2);
                CommonConfigRequest commonConfigRequest3 = new CommonConfigRequest("video_download_app", "common", "application", CountryManager.getCountryId());
                commonConfigs.add(commonConfigRequest3);
                CommonConfigRequest commonConfigRequest4 = new CommonConfigRequest("all_main_tab_icon_text", "common", "application", CountryManager.getCountryId());
                commonConfigs.add(commonConfigRequest4);
                // Picks the push config key by build channel: push_channel_config for ota, and
                // push_channel_config_google for any other value, including null, because equals
                // is called on the literal.
                if (!"ota".equals(ChannelInfo.channel)) {
                    CommonConfigRequest commonConfigRequest5 = new CommonConfigRequest("push_channel_config_google", "common", "application", CountryManager.getCountryId());
                    commonConfigs.add(commonConfigRequest5);
                } else {
                    CommonConfigRequest commonConfigRequest5 = new CommonConfigRequest("push_channel_config", "common", "application", CountryManager.getCountryId());
                    commonConfigs.add(commonConfigRequest5);
                }
                CommonConfigRequest commonConfigRequest6 = new CommonConfigRequest("notification_hot_bar", "common", "application", CountryManager.getCountryId());
                commonConfigs.add(commonConfigRequest6);
                String configQueryRequest = new Gson().toJson(commonConfigs);
                ServiceFactory.getService(ApiService.class).getCommonConfigObsevable(configQueryRequest)
                        .compose(RxSchedulers.ioToIoTransformer())
                        .subscribe(new CommonConfigObserver());

                // Clear retrofit cache.
                AppUtils.deleteRecursively(new File(BaseApplication.instance.getCacheDir(), "retrofit"));

                // Stored list and splash ads are set to null. Next, the unread LiveData is posted
                // null and then refreshed, and the no-internet preferences are emptied.
                AdManager.saveListAd((Ads) null);
                AdManager.saveSplashAd(null);
                //reset cached unread count
                UnreadManager.getInstance().unreadLiveData.postValue(null);
                UnreadManager.getInstance().refreshUnreadCount();
                //clear no internet items
                SharedPrefsHelper.getNoInternetPrefs().edit().clear().apply();

                // Push records, the keep-alive service, the cached user agent and all offline list
                // items are dropped last in this runnable.
                PushRecordManager.getInstance().pushRecords.clear();
                BaseApplication.instance.stopService(new Intent(BaseApplication.instance, KeepAliveService.class));
                ChannelInfo.userAgent = null;
                ListOfflineRepository.get(BaseApplication.instance).deleteAll();
            }
        });

        // An account whose name is made only of digits is logged out on a country switch; other
        // accounts stay signed in.
        if (AccountHelper.getInstance().getAccount() != null && TextUtils.isDigitsOnly(AccountHelper.getInstance().getAccount().name)) {
            AccountHelper.getInstance().logout();
        }

        // Notification and history tables are emptied in a second daemon runnable, separate from
        // the cache reset above.
        HandlerUtils.postDaemon(new Runnable() {
            @Override
            public void run() {
                DBManager.getInstance(BaseApplication.instance).notificationDao()
                        .deleteAllItems();
                DBManager.getInstance(BaseApplication.instance).historyDao()
                        .deleteAllItems();
            }
        });
        // Ad and push handler state are cleared synchronously, before the delayed restart.
        AdManager.clear();
        PushDataHandler.Holder.INSTANCE.clear();
        // After 2000 + 1000 = 3000 ms, the main activity starts in a new, cleared task with
        // select_country set. Back presses are unblocked, and the locale is applied with a flag
        // that is true only for language code ar.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 清除activity
                Intent intent = new Intent(
                        holder.adapter.activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("select_country", true);
                holder.adapter.activity.startActivity(intent);
                holder.adapter.activity.backPressBlocked = false;
                CountryManager.applyLocale("ar".equals(CountryManager.getLanguageCode()));
            }
        }, 2000 + 1000);
        // A live audio player is disconnected and its connection released; with no player nothing
        // is touched.
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        if (manager.player != null) {
            manager.disconnect();
            PlayerConnection.getInstance().release();
        }
    }
}

/*
 * Holds app-wide settings in static fields and fills them from three sources: a batched
 * per-country common-config request to the app's API, Firebase Remote Config, and a plain HTTP
 * request whose response header gives the IP country. Small getters and setters read or write
 * single keys in the news SharedPreferences, several of them keyed by the current country id from
 * CountryManager. Preloaded articles come from a per-country JSON asset and are cached in memory
 * by country. The sensitive-publisher map is filled by loadSensitivePublishers, first from a
 * cached preference string at the start of requestCommonConfig, then by any caller that passes a
 * newer string.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.config.ChannelInfo;
import app.config.RestrictChannels;
import app.config.UrlConfig;
import app.country.CountryManager;
import app.base.BaseApplication;
import app.installation.DataUtils;
import app.io.IoUtils;
import app.network.ServiceFactory;
import app.analytics.Analytics;
import app.rx.PreferenceStore;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.util.BundleUtils;
import app.webview.jsapi.JsWebViewManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.report.Report;
import com.fentedex.news.data.CommonConfigRequest;
import com.fentedex.news.data.JsConfig;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.VideoSourceApp;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsnet.news.more.gh.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class AppConfig {
    public static boolean enabled = false;

    public static boolean isDisabled() {
        return false;
    }

    /**
     * Written by fetchCountryCode on its own background thread; stays null until a response
     * arrives with a non-empty current-country header.
     */
    public static String ipCountry;

    public static int initCount = 0;

    static public List<FollowLabelData> followLabels = new ArrayList<FollowLabelData>();

    /**
     * Whether football is clicked for the first time.
     *
     * @return true until the first football click has been recorded
     */
    public static Boolean isFirstClickFootball() {
        SharedPreferences prefs = SharedPrefsHelper.getNewsPrefs();
        return prefs.getBoolean("firstClickFootball", true);
    }

    public static List<VideoSourceApp> videoSources = new ArrayList<>();
    /**
     * Overwritten only after a successful remote-config fetch in fetchRemoteConfig; false until
     * then.
     */
    public static boolean useYoutubePlayer = false;

    /**
     * Used as a set: every key loaded by loadSensitivePublishers maps to "1", and
     * isSensitivePublisher checks only the key.
     */
    public static HashMap<String, String> sensitivePublishers = new HashMap<>();
    public static HashMap<String, String> channelIds = new HashMap<>();
    /**
     * A null or empty id returns false without touching the map.
     */
    public static boolean containsChannel(String channelId){
        return !TextUtils.isEmpty(channelId) && channelIds.containsKey(channelId);
    }

    /**
     * Returns an empty string when no team has been stored in the news preferences.
     */
    public static String getLikeTeam() {
        return SharedPrefsHelper.getNewsPrefs().getString("like_team", "");
    }

    public static void setLikeTeam(String teamName) {
        BundleUtils.put("like_team", teamName);
    }

    /**
     * Returns the "channel|tab|idx" string saved by savePushChannelTab for the current country, or
     * null when none was saved or it was cleared; after a country change a different key is read.
     */
    @Nullable
    public static String getPushChannelTab() {
        return SharedPrefsHelper.getNewsPrefs()
               .getString("push_channel_tab_" + CountryManager.getCountryId(), null);
    }

    /**
     * The stored current version.
     */
    public static String getCurrentVersion() {
        return SharedPrefsHelper.getNewsPrefs().getString("current_version", "0.0.0");
    }

    /**
     * Sends one batched request for several common-config keys, all in the "common"/"application"
     * scope of the current country, and hands the response to CommonConfigObserver.
     */
    public static void requestCommonConfig() {
        // Restores the sensitive publishers cached in preferences first, so isSensitivePublisher
        // has data before the network answer arrives; skipped when the preference store is not
        // available yet.
        if (BaseApplication.getPreferences() != null) {
            final String json = ((PreferenceStore) BaseApplication.getPreferences()).getString("sensitive_publisher", null);
            if (json != null) {
                loadSensitivePublishers(json);
            }
        }

        List<CommonConfigRequest> configRequestList = new ArrayList<>();
        configRequestList.add(new CommonConfigRequest("sensitivePublisher", "common",
                "application", CountryManager.getCountryId()));
        configRequestList.add(new CommonConfigRequest("latest_news_ids", "common",
                "application", CountryManager.getCountryId()));
        configRequestList.add(new CommonConfigRequest("lannetro_ab_test", "common",
                "application", CountryManager.getCountryId()));
        configRequestList.add(new CommonConfigRequest("video_download_app", "common",
               "application", CountryManager.getCountryId()));
        configRequestList.add(new CommonConfigRequest("all_main_tab_icon_text", "common",
               "application", CountryManager.getCountryId()));
        // The push-channel key depends on the build channel: "ota" asks for push_channel_config,
        // every other channel, including a null one, for push_channel_config_google.
        if (!"ota".equals(ChannelInfo.channel)) {
            configRequestList.add(new CommonConfigRequest("push_channel_config_google", "common",
               "application", CountryManager.getCountryId()));
        } else {
            configRequestList.add(new CommonConfigRequest("push_channel_config", "common",
           "application", CountryManager.getCountryId()));
        }
        configRequestList.add(new CommonConfigRequest("notification_hot_bar", "common",
                "application", CountryManager.getCountryId()));

        // The whole request list is serialized by Gson into one JSON array string, which is passed
        // as the single request parameter.
        String json = new Gson().toJson(configRequestList);

        ServiceFactory.create(ApiService.class)
                .getCommonConfigObsevable(json)
                .compose(RxSchedulers.ioToIoTransformer())
                .subscribe(new CommonConfigObserver());
    }

    public static Boolean isShowSelectTeamDialog() {
        SharedPreferences prefs = SharedPrefsHelper.getNewsPrefs();
        return prefs.getBoolean("showSelectTeamDialog", true);
    }

    /**
     * Cache of preloaded articles per country id; only non-empty lists are stored, so a country
     * whose asset is missing or empty is read from assets again on each call.
     */
    public static Map<String,List<ListArticle>> preloadArticles = new HashMap<String, List<ListArticle>>();
    /**
     * Returns the cached list for the current country, or parses it from the asset named by
     * getPreloadFileName; returns null when the asset cannot be opened or read.
     */
    public static List<ListArticle> getPreloadArticles(){
        String countryCode = CountryManager.getCountryId();
        if (preloadArticles.get(countryCode) != null) {
            return preloadArticles.get(countryCode);
        }

        InputStream in = null;
        String json = null;
        // Any exception while opening or reading the asset, including a missing file, is swallowed
        // and leaves json null.
        try {
            in = BaseApplication.instance.getResources().getAssets().open(getPreloadFileName());
            byte[] data = DataUtils.readBytes(in);
            if (data != null)
                json = new String(data);
        } catch (Exception e) {
        }finally {
            IoUtils.closeQuietly(in);
        }

        List<ListArticle> articles = null;
        if (json != null){
            articles = new Gson().fromJson(json, new TypeToken<List<ListArticle>>(){}.getType());
            if (articles != null && articles.size() > 0){
                // Every parsed article is flagged as preloaded and stamped with the current time,
                // so the articles of one load get nearly the same postTime.
                for (ListArticle article:articles){
                    article.isPreLoad = true;
                    article.postTime = System.currentTimeMillis();
                }
            }
        }
        if (articles != null && articles.size() > 0){
            preloadArticles.put(countryCode,articles);
        }
        return articles;
    }

    // Entries are separated by '|'
    public static void loadSensitivePublishers(String json) {
        // Entries are only added, never removed, so repeated calls accumulate; empty segments are
        // skipped, e.g. "a||b" adds the keys "a" and "b".
        if (!TextUtils.isEmpty(json)) {
            String[] publisherList = json.split("\\|");
            for (int i=0; i< publisherList.length; i++) {
                if (!TextUtils.isEmpty(publisherList[i])) {
                    sensitivePublishers.put(publisherList[i], "1");
                }
            }
        }
    }

    /**
     * Sets a one-hour minimum fetch interval and the in-app XML defaults, then fetches and
     * activates; fetched values are applied on the main thread, and only when the task succeeds.
     */
    public static void fetchRemoteConfig() {
        try {
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            settingsBuilder.setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(1));
            FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
            FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
            rc.setConfigSettingsAsync(configSettings);
            rc.setDefaultsAsync(R.xml.remote_rconfig_defaults);
            // Before the fetch, the already-activated domain_api value is applied at once so
            // requests made now use it; when UrlConfig.isTest is set the domain is left alone.
            if (!UrlConfig.isTest && !TextUtils.isEmpty(rc.getString("domain_api"))) {
                UrlConfig.domain = rc.getString("domain_api");
            }

            // Within the one-hour minimum interval fetchAndActivate completes from cached values
            // without contacting the server.
            Task<Boolean> task = rc.fetchAndActivate();
            OnCompleteListener<Boolean> onFetched = completedTask -> {
                    // Nothing below runs unless completedTask.isSuccessful() is true, so the previous values
                    // stay in place.
                    if (completedTask.isSuccessful()) {
                        // getLong and getBoolean return 0 and false for a key missing from both
                        // remote values and defaults, which would then be written into these
                        // fields.
                        useYoutubePlayer = rc.getBoolean("use_youtube_player");
                        UrlConfig.shortTimeout = rc.getLong("hashtag_count");
                        UrlConfig.longTimeout = rc.getLong("hashtag_history_count");
                        // The long is narrowed to int by a plain cast, so values above
                        // Integer.MAX_VALUE wrap around.
                        UrlConfig.pageSize = (int) rc.getLong("mention_num");
                        // These two flags are persisted in a separate "firebase_remote_config"
                        // preferences file, which keeps them readable on later starts before a
                        // fetch completes; report_for_you_remote_config is stored under the key
                        // rfu_old_remote_config.
                        SharedPreferences preferences = BaseApplication.getContext().getSharedPreferences("firebase_remote_config", Context.MODE_PRIVATE);
                        boolean isAdmobActive = rc.getBoolean("ad_mob_enabled");
                        boolean reportForYouRemoteConfig = rc.getBoolean("report_for_you_remote_config");
                        // Repeats the domain override, now with the freshly activated value.
                        if (!UrlConfig.isTest && !TextUtils.isEmpty(rc.getString("domain_api"))) {
                            UrlConfig.domain = rc.getString("domain_api");
                        }
                        preferences.edit().putBoolean("rfu_old_remote_config", reportForYouRemoteConfig)
                                .putBoolean("ad_mob_enabled", isAdmobActive)
                                .apply();
                        // latest_news_a goes to the app's PreferenceStore, not to a
                        // SharedPreferences file.
                        boolean latestNewsA = rc.getBoolean("latest_news_a");
                        ((PreferenceStore) BaseApplication.getPreferences()).putBoolean("latest_news_a", latestNewsA);

                        // The null check guarantees RestrictChannels never receives null; the
                        // value is set in memory and in the news preferences before
                        // refreshRestricted is called.
                        String restrictChannels = rc.getString("restrict_channels");
                        if (restrictChannels == null) {
                            restrictChannels = "";
                        }
                        RestrictChannels.restrictChannels = restrictChannels;
                        SharedPrefsHelper.getNewsPrefs().edit().putString("sp_key_restrict_channels", RestrictChannels.restrictChannels).apply();
                        //刷新受限渠道
                        RestrictChannels.refreshRestricted();

                        // js配置
                        String config = rc.getString("js_config");
                        // js_config holds URL-encoded JSON: it is decoded as UTF-8, parsed into
                        // JsConfig and handed to JsWebViewManager; an empty value leaves the
                        // current web-view config unchanged.
                        if (!TextUtils.isEmpty(config)) {
                            String decode = null;
                            try {
                                decode = URLDecoder.decode(config,"utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(decode)) {
                                JsConfig jsConfig = new Gson().fromJson(decode, JsConfig.class);
                                JsWebViewManager.getInstance().loadConfig(jsConfig);
                            }
                        }

                    }
            };
            // The listener runs on the main-thread executor, so the static fields and preference
            // writes above happen on the UI thread.
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, onFetched);
        } catch (Exception ignore) {
        }
    }

    /**
     * Null or empty publishers are never sensitive; otherwise this is a key lookup in the map
     * filled by loadSensitivePublishers.
     */
    public static boolean isSensitivePublisher(String publisher) {
        if (TextUtils.isEmpty(publisher)) {
            return false;
        }
        return sensitivePublishers.containsKey(publisher);
    }

    /**
     * When CountryManager.countryCode is "ke", the per-country file is used only if the stored
     * country is ke, ci, ug or sl; otherwise French-language users get pre_load_news_fr.json and
     * everyone else an empty name. Any other countryCode gets the per-country file, e.g. a country
     * id of "ng" gives pre_load_news_ng.json.
     */
    public static String getPreloadFileName(){
        String countryCode = CountryManager.getCountryId();
        String storedCountryCode = CountryManager.getStoredCountry();
        String name = "";
        if (TextUtils.equals("ke", CountryManager.countryCode)) {
            if (TextUtils.equals(storedCountryCode,"ke")
                    || TextUtils.equals(storedCountryCode,"ci")
                    || TextUtils.equals(storedCountryCode,"ug")
                    || TextUtils.equals(storedCountryCode,"sl")) {
                return "pre_load_news_" + countryCode + ".json";
            }else {
                if (TextUtils.equals("fr",CountryManager.getLanguageCode())){
                    return "pre_load_news_fr.json";
                }
            }
        } else {
            return "pre_load_news_" + countryCode + ".json";
        }
        return name;
    }

    /**
     * Stores channel, tab and idx as one "|"-joined string under a key for the current country,
     * e.g. ("news", "home", "2") gives "news|home|2"; if any of the three is null or empty, the
     * saved value is removed instead.
     */
    public static void savePushChannelTab(String channel, String tab, String idx) {
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(idx) || TextUtils.isEmpty(tab)) {
            SharedPrefsHelper.getNewsPrefs().edit()
                    .remove("push_channel_tab_" + CountryManager.getCountryId()).apply();
            return;
        }
        SharedPrefsHelper.getNewsPrefs().edit()
                .putString("push_channel_tab_" + CountryManager.getCountryId(),
                        channel + "|" + tab + "|" + idx).apply();
    }

    /**
     * Starts a new thread that sends a GET with 10-second connect and read timeouts and reads the
     * current-country response header; the observer is therefore called on that background thread,
     * not on the caller's.
     */
    public static void fetchCountryCode(final Observer observer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("https://www.newsapp.example");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);

                    int responseCode = connection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String header = connection.getHeaderField("current-country");
                        if (!TextUtils.isEmpty(header)) {
                            // Keeps the part before the first "-", e.g. "gh-abc" gives "gh"; a
                            // header made only of dashes splits into an empty array, hence the
                            // length check.
                            String[] countries = header.split("-");
                            if (countries != null && countries.length > 0) {
                                ipCountry = countries[0];
                                // The observer is optional; the analytics event is reported
                                // whether or not one was given.
                                if (observer != null) {
                                    observer.update(null, ipCountry);
                                }
                                Report.Builder builder = new Report.Builder();
                                builder.eventType = "get_ip_country";
                                builder.label = ipCountry;
                                Analytics.reportOrQueue(builder.build());
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    // Failures are only printed; ipCountry keeps its previous value and the
                    // observer is not called.
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Disconnecting in finally releases the connection on every path, including
                    // failures.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}

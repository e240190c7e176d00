/*
 * Shows the launch screen, fixes a country on first run, shows a cached splash ad for a fixed time
 * and then opens MainActivity. onCreate logs cold-start, push-click and deep-link reports and may
 * finish a duplicate launcher instance. It then calls checkPermissionAndInit, which waits for an
 * installation id before initViews. initViews sets bootCompleted from the plugin bundle manager or
 * BootReceiver, then stores a country or shows the region picker; once a country is stored,
 * startSplash runs the timer that sets splashTimeUp. enterMainIfReady is called from both paths,
 * and launchedMain keeps MainActivity from starting twice, including through an ad tap in onClick.
 */
package com.fentedex.news.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.plugin.config.PluginConfig;
import app.ads.AppConfig;
import app.ads.AdManager;
import app.ads.ChannelManager;
import app.push.notify.NewsUtils;
import app.core.news.receiver.BaseReceiver;
import app.config.ChannelInfo;
import app.config.UrlConfig;
import app.country.CountryManager;
import app.country.CountryInfo;
import app.account.AccountHelper;
import app.analytics.Analytics;
import app.base.AppResources;
import app.helper.AppUtils;
import app.installation.InstallationId;
import app.rx.HandlerUtils;
import app.rx.SharedPrefsHelper;
import app.core.common.startup.StartupMonitor;
import app.core.common.startup.StartupMonitorRunnable;

import com.fentedex.common.report.Report;
import com.fentedex.news.App;
import com.fentedex.news.adapter.SplashCountryAdapter;
import com.fentedex.news.data.Ads;
import com.fentedex.news.guide.RecyclerItemDecoration;
import com.fentedex.news.notification.KeepAliveService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.netease.caipiao.dcsdk.DcsdkConfig;
import com.netease.tech.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBusService;
import com.transsion.push.PushManager;
import com.transsnet.news.more.gh.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.spark.apkplug.service.BundleManagerService;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    public boolean pendingPermission;
    /**
     * Listens for the plugin framework's boot-completed broadcast, the second way bootCompleted
     * turns true besides the direct check in initViews, for when plugins finish booting after the
     * splash appears.
     */
    public class BootReceiver extends BaseReceiver {
        public BootReceiver(Context context) {
            super(context);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("org.spark.apkplugin.INTENT_ACTION_BOOT_COMPLETED".equals(intent.getAction())) {
                UIBusService uiBus = AppUtils.getService(UIBusService.class);
                if (uiBus != null) {
                    uiBus.refreshOnlineConfig(PluginConfig.configPath);
                }
                // The flag is set before the call because enterMainIfReady opens main only if
                // splashTimeUp is already true; otherwise the splash timer opens it later.
                SplashActivity.this.bootCompleted = true;
                enterMainIfReady(SplashActivity.this);
            }
        }
    }

    public BootReceiver bootReceiver;
    /**
     * Link of the splash ad chosen in startSplash; a tap anywhere on rootView is only wired up
     * when it is non-empty, and the link is then passed to MainActivity as data.
     */
    public String adLinkUrl = null;
    public ImageView spotImage;
    public View rootView;
    /**
     * Glide options that keep splash ad images in the disk cache, both source and transformed.
     */
    public RequestOptions imageOptions =
            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * splashTimeUp and bootCompleted are the two readiness flags read by enterMainIfReady; each
     * starts false and is only ever set to true, so main opens when the later of the two events
     * happens.
     */
    public boolean splashTimeUp = false;
    public boolean bootCompleted = false;
    /**
     * Set right before MainActivity starts, from enterMainIfReady or onClick, so a tap after the
     * timer fired, or a timer after a tap, starts nothing more.
     */
    public boolean launchedMain = false;
    public View regionView;

    public ViewStub regionViewStub;
    /**
     * Created on the thread that builds the activity; onDestroy clears all its callbacks, so
     * neither the splash timer nor a deferred init runs after destruction.
     */
    public Handler handler = new Handler();

    @SuppressLint("SourceLockedOrientationActivity")
    public final void initViews() {
        new Handler().post(new StartupMonitorRunnable(StartupMonitor.instance));
        setContentView(R.layout.activity_splash);
        NewsUtils.setTransparentStatusBar(this);
        regionViewStub = findViewById(R.id.select_region_view_stub);
        // Any exception from locking portrait is swallowed so the rest of setup still runs.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            // ignore
        }
        rootView = findViewById(android.R.id.content);
        spotImage = findViewById(R.id.spot_image);
        bootReceiver = new BootReceiver(this);
        // Registers at most once; the registered flag is what onDestroy reads to decide whether to
        // unregister.
        if (!bootReceiver.registered && bootReceiver.context != null) {
            bootReceiver.filter.addAction("org.spark.apkplugin.INTENT_ACTION_BOOT_COMPLETED");
            bootReceiver.context.registerReceiver(bootReceiver, bootReceiver.filter);
            bootReceiver.registered = true;
        }

        // If plugins booted before the receiver was registered, the broadcast would not arrive
        // again, so the state is read directly here.
        BundleManagerService service = PluginUtils.getBundleManagerService();
        if (service != null && service.isBootCompleted()) {
            UIBusService uiBus = AppUtils.getService(UIBusService.class);
            if (uiBus != null) {
                uiBus.refreshOnlineConfig(PluginConfig.configPath);
            }
            bootCompleted = true;
        }

        // "none" means no country is stored yet. Three first-run paths follow: the
        // supported-country list for "gh", the SIM country, or an IP-based country read after a
        // delay.
        if("none".equals(CountryManager.getStoredCountry())) {
            if(CountryManager.isSupportedCountry()) {
                List<CountryInfo> countries = CountryManager.getCountriesFor("gh");
                // One entry is saved as is. With two entries, the one whose language matches the
                // device wins, e.g. device language "fr" picks the "fr" entry and "de" falls back
                // to the first. Any other size saves nothing.
                if (countries.size() == 1) {
                    saveSelectedCountry(countries.get(0));
                } else if (countries.size() == 2) {
                    String language = CountryManager.getDeviceLanguage();
                    boolean saved = false;
                    for (CountryInfo c : countries) {
                        if (c.languageCode.equalsIgnoreCase(language)) {
                            saveSelectedCountry(c);
                            saved = true;
                            break;
                        }
                    }
                    if (!saved) {
                        saveSelectedCountry(countries.get(0));
                    }
                }
                // If a country was saved above, showRegionSelector goes straight to startSplash;
                // the picker, limited to the "gh" list, only appears when nothing was saved.
                showRegionSelector(CountryManager.isSupportedCountry());
            } else if (CountryManager.detectCountryFromSim() != null) {
                // The SIM country is matched together with the device language; with no match
                // nothing is saved and the full country list is shown.
                String simCountry = CountryManager.detectCountryFromSim();
                if(!TextUtils.isEmpty(simCountry)) {
                    CountryInfo country = CountryManager.findCountry(simCountry, CountryManager.getDeviceLanguage());
                    if(country!=null) {
                        saveSelectedCountry(country);
                    }
                }
                showRegionSelector(false);
            }else{
                // The loading bar covers the 3000 ms wait. AppConfig.ipCountry is then read once,
                // and if it is still empty or unmatched the full picker is shown.
                findViewById(R.id.loading_bar_container).setVisibility(View.VISIBLE);
                // retry with the looked-up country after a delay
                HandlerUtils.postMainDelayed(()->{
                    String country = AppConfig.ipCountry;
                    if(!TextUtils.isEmpty(country)) {
                        CountryInfo info = CountryManager.findCountry(country, CountryManager.getDeviceLanguage());
                        if(info!=null) {
                            saveSelectedCountry(info);
                        }
                    }
                    showRegionSelector(false);
                }, 3*1000);
            }
        }else{
            // A country is already stored, so the picker is skipped.
            showRegionSelector(false);
        }
    }

    /**
     * While no country is stored, inflates the picker, reports that it was shown and fills the
     * list, with the "gh" countries only when onlySpecialRegion is set. Otherwise it starts the
     * splash directly.
     */
    public final void showRegionSelector(boolean onlySpecialRegion) {
        if ("none".equals(CountryManager.getStoredCountry())) {
            // A ViewStub can be inflated only once, so the inflated view is kept and reused.
            if (regionView == null) {
                regionView = regionViewStub.inflate();
            }

            Report.Builder showBuilder = new Report.Builder();
            showBuilder.actionType = "show_select_country";
            Analytics.reportOrQueue(showBuilder.build());
            regionView.findViewById(R.id.select_region).setVisibility(View.VISIBLE);
            findViewById(R.id.loading_bar_container).setVisibility(View.GONE);

            Analytics.logEvent("select_country_show");
            RecyclerView recyclerView = regionView.findViewById(R.id.country_list);
            // Item spacing of 8 dp on two sides, converted to pixels for the current screen.
            recyclerView.addItemDecoration(new RecyclerItemDecoration(NewsUtils.intDpToPx(this, 8), NewsUtils.intDpToPx(this, 8), 0));
            SplashCountryAdapter adapter = new SplashCountryAdapter(this);
            recyclerView.setAdapter(adapter);

            if(onlySpecialRegion) {
                adapter.countries = CountryManager.getCountriesFor("gh");
            }else {
                adapter.countries = CountryManager.getCountries();
            }
            adapter.notifyDataSetChanged();

            ChannelManager.saveUserChannels(null);
        } else {
            startSplash();
        }

    }

    /**
     * A country was picked on the first run (SplashCountryAdapter): the picker gives way to the
     * loading bar and the splash goes on as for a stored country.
     */
    public void onRegionSelected() {
        if (regionView != null) {
            regionView.findViewById(R.id.select_region).setVisibility(View.GONE);
            regionView.setVisibility(View.GONE);
        }
        // showRegionSelector hid the loading bar when it showed the picker, so it is shown again
        // while the splash runs.
        findViewById(R.id.loading_bar_container).setVisibility(View.VISIBLE);
        startSplash();
    }

    /**
     * Sets a first-run flag: "show_select_pop" for supported countries,
     * "common_show_select_window" otherwise. It then switches to the given country and language,
     * clears the saved user channels and rebuilds the channel list.
     */
    public final void saveSelectedCountry(CountryInfo countryInfo) {
        if (CountryManager.isSupportedCountry()) {
            SharedPrefsHelper.getNewsPrefs().edit().putBoolean("show_select_pop", true).apply();
        } else {
            SharedPrefsHelper.getNewsPrefs().edit().putBoolean("common_show_select_window", true).apply();
        }
        CountryManager.changeCountry(countryInfo.countryCode, countryInfo.languageCode, false);
        ChannelManager.saveUserChannels(null);
        ChannelManager.getInstance().initChannels();
    }

    // opens the main screen once the splash time is up and plugins are ready
    public static void enterMainIfReady(SplashActivity activity) {
        // Needs the timer done, plugins booted and main not yet started. The caller's launch URL,
        // from a push extra or deep link, is forwarded as intent data so MainActivity receives it.
        if(activity.splashTimeUp && activity.bootCompleted && !activity.launchedMain) {
            Intent intent = new Intent();
            String launchUrl = activity.getLaunchUrl();
            if (!TextUtils.isEmpty(launchUrl)) {
                intent.setData(Uri.parse(launchUrl));
            }
            intent.setClass(activity, MainActivity.class);
            // Set before startActivity so a re-entrant call from the other readiness path sees it
            // at once.
            activity.launchedMain = true;
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Staggers background work at 3 s for common config and 6 s for the channel fetch. It then
     * sets analytics and push topics, shows an available splash ad and starts the timer that marks
     * the splash time as up.
     */
    public void startSplash() {
        AppResources.init();

        // put init operations here
        HandlerUtils.postDaemonDelayed(() -> {
            AppConfig.requestCommonConfig();
        }, 3*1000);

        HandlerUtils.postDaemonDelayed(() -> {
            ChannelManager.getInstance().fetchChannels();
        }, 6*1000);

        {
            // The user property is language first: "en" and "gh" give "en-gh".
            FirebaseAnalytics.getInstance(this).setUserProperty("country",
                    CountryManager.getLanguageCode() + "-" + CountryManager.getStoredCountry());

            String code = CountryManager.getStoredCountry();
            String lang = CountryManager.getLanguageCode();
            // The push topic is country first, with "-test" added in test builds: "gh" and "en"
            // give "gh-en", or "gh-en-test".
            String topicLang = new StringBuilder().append(code).append("-").append(lang).
                    append(UrlConfig.isTest ? "-test" : "").toString();
            AccountHelper.getInstance().subscribePush(topicLang);
        }
        Ads ads = AdManager.getSplashAd();
        // Without an available ad the splash waits 100 ms; with one it waits 3600 ms.
        long delay = 100;
        if (ads!=null && ads.isAvailable()) {
            adLinkUrl = ads.linkUrl;
            if (!TextUtils.isEmpty(adLinkUrl)) {
                rootView.setOnClickListener(this);
            }
            Glide.with(this).load(ads.imgUrl).apply(imageOptions).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // The image can arrive after the activity has finished, so it is dropped then.
                    // Otherwise it is shown and reported under action "01", with the image URL as
                    // ref.
                    if (isFinishing() || isDestroyed()) return;
                    if (spotImage != null) {
                        spotImage.setImageDrawable(resource);
                        Report.Builder builder = new Report.Builder();
                        builder.subActionType = "Click_Splash";
                        builder.ref = ads.imgUrl;
                        builder.actionType = "01";
                        Analytics.reportOrQueue(builder.build());
                    }
                }
            });
            // ad splash time
            delay = 3700 - 100;
        } else {
            // Without an ad the image view is cleared.
            spotImage.setImageDrawable(null);
        }

        HandlerUtils.postDaemon(() -> {
            // getSplashAd was already read above, so whatever this fetch returns does not change
            // this splash's image or delay.
            AdManager.fetchSplashAd();
        });
        // mark the splash time as elapsed after the delay
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If plugins have not booted yet, nothing opens here and BootReceiver calls
                    // enterMainIfReady later.
                    splashTimeUp = true;
                    enterMainIfReady(SplashActivity.this);
                    handler.removeCallbacks(this);
                }
            }, delay);
    }

    /**
     * With an installation id already known, setup runs at once. Otherwise the id is requested,
     * and the callback runs initViews on the handler's thread and reports the result as
     * "action_permission".
     */
    public final void checkPermissionAndInit() {
        if (InstallationId.getInstance().getInstallationId() != null) {
            initViews();
        } else {
            InstallationId.getInstance().requestInstallationId(this, ((o, arg) -> {
                handler.post(()-> {
                    // The request may answer after the activity is gone; setting up views then is
                    // skipped.
                    if (isDestroyed()) return;
                    initViews();

                    String deviceId = AppUtils.getCachedId();
                    // A null result is reported as an empty string.
                    String res = arg==null?"":arg.toString();
                    Report.Builder builder = new Report.Builder();
                    builder.ref = deviceId;
                    builder.actionType = "action_permission";
                    builder.subActionType = res;
                    builder.subType = ChannelInfo.versionCode;
                    long installTime;
                    try {
                        installTime = getApplicationContext().getPackageManager()
                                .getPackageInfo(getPackageName(), 0).firstInstallTime;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // The first-install time is reported as 0 when the package lookup fails.
                        installTime = 0L;
                    }
                    builder.value = installTime;
                    Analytics.reportOrQueue(builder.build());
                });
            }));
        }
    }

    /**
     * The "url" extra wins over intent data; if both are present, the extra is returned. The
     * result is null when neither is set.
     */
    public final String getLaunchUrl() {
        String url = getIntent().getStringExtra("url");
        if (url==null && getIntent().getData()!=null) {
            url = getIntent().getDataString();
        }
        return url;
    }

    /**
     * Static, so it survives activity recreation in the same process: "cold_start_from" is logged
     * at most once per process, and only within 10 s of App.appStartTime.
     */
    public static boolean coldStartReported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!coldStartReported) {
            coldStartReported = true;

            if (System.currentTimeMillis()-App.appStartTime<10*1000) {
                Bundle referBundle = new Bundle();
                referBundle.putString("refer", "default");
                FirebaseAnalytics.getInstance(this).logEvent("cold_start_from", referBundle);
            }
        }

        // A window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if("none".equals(CountryManager.getStoredCountry())){
            // In a special region without a SIM country, a country-code lookup starts early; the
            // empty observer means nothing here waits on its result.
            if(CountryManager.isSpecialRegion() && CountryManager.detectCountryFromSim()==null){
                AppConfig.fetchCountryCode(new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {

                    }
                });
            }
        }

        ConnectionClassManager.getInstance().reset();
        SharedPrefsHelper.getPrefs("com.afircanews.prefs", Context.MODE_PRIVATE);

        Analytics.logEvent("enter_app", "id", "page_splash");
        Analytics.logEvent("app_network_type", "id", NewsUtils.getNetworkType(),
                "net", String.valueOf(NewsUtils.isNetworkConnected(this)));

        // A "url" extra marks a push click. Otherwise intent data marks a deep link, and with
        // neither no source is reported.
        String nsUrl = getIntent().getStringExtra("url");
        String subType = getIntent().getStringExtra("subType");
        if (nsUrl!=null) {
            Analytics.logEvent("push_click");
            long msgId = getIntent().getLongExtra("transsionMsgId", 0);
            if (getIntent().getStringExtra("key_from")!=null) {
                DcsdkConfig.sourceFrom = getIntent().getStringExtra("key_from");
            }

            // 0 is the default when the message id extra is absent, so only positive ids are
            // tracked.
            if (msgId>0) {
                PushManager.getInstance().trackClick(msgId);
            }

            String channelItemType = null;
            // The first matching marker wins: article "0", video "1", micro blog "4", and null for
            // any other URL.
            if (nsUrl.contains("news_article_detail")) {
                channelItemType = "0";
            } else if (nsUrl.contains("news_video_detail")) {
                channelItemType = "1";
            } else if (nsUrl.contains("micro_blog_detail")) {
                channelItemType = "4";
            }

            String actionType = getIntent().getStringExtra("extra_action_type");
            if (actionType != null) {
                // Both ongoing-notification actions report under "referrer_push_ongoing" and hand
                // the URL to KeepAliveService; any other action value reports nothing.
                switch (actionType) {
                    case "detail_action":
                        Report.Builder reportBuilder = new Report.Builder();
                        reportBuilder.ref = nsUrl;
                        reportBuilder.subType = channelItemType;
                        reportBuilder.actionType = "action_push_click";
                        reportBuilder.subActionType = "referrer_push_ongoing";
                        Analytics.reportOrQueue(reportBuilder.build());

                        KeepAliveService.sendDetailAction(this, nsUrl);
                        break;
                    case "hot_search_click_action":
                        reportBuilder = new Report.Builder();
                        reportBuilder.actionType = "button_click";
                        reportBuilder.subActionType = "referrer_push_ongoing";
                        reportBuilder.ref = nsUrl;
                        reportBuilder.contentId = "hot_bar";
                        Analytics.reportOrQueue(reportBuilder.build());
                        KeepAliveService.sendHotSearchClick(this, nsUrl);
                        break;
                }
            }else {

                // 其他推送消息统计
                Report.Builder reportBuilder = new Report.Builder();
                String reportActionType  = null;
                // "tpush" is set only for messages that carry an id. A morebuzz URL is reported as
                // a user push, and any other URL as an action push.
                reportBuilder.platform = msgId>0 ? "tpush" : null;
                reportBuilder.ref = nsUrl;
                if (Analytics.isMorebuzzUrl(nsUrl)) {
                    reportActionType = "user_push_click";
                } else {
                    reportActionType = "action_push_click";
                }
                reportBuilder.actionType = reportActionType;
                reportBuilder.subType = channelItemType;
                reportBuilder.subActionType = "referrer_push";
                reportBuilder.value = msgId;
                // Brand and SDK level joined by an underscore, e.g. a brand with API 30 gives
                // "<brand>_30".
                reportBuilder.model = Build.BRAND +"_"+ Build.VERSION.SDK_INT;
                reportBuilder.contentId = subType;
                Analytics.reportOrQueue(reportBuilder.build());
            }
        } else if (getIntent().getData() != null) {
            String deeplinkUrl = getIntent().getDataString();
            // A deep link without a "url" extra sets the source to "deep_link".
            DcsdkConfig.sourceFrom = "deep_link";
            Report.Builder deeplinkBuilder = new Report.Builder();
            deeplinkBuilder.ref = deeplinkUrl;
            deeplinkBuilder.actionType = "deeplink";
            Analytics.reportOrQueue(deeplinkBuilder.build());
        }

        // A plain launcher start with no URL, in a task that already has activities below,
        // finishes at once so the existing task shows instead of a second splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction()) && getLaunchUrl()==null) {
                finish();
                return;
            }
        }
        checkPermissionAndInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending splash timer and deferred init so neither touches a destroyed
        // activity, then unregisters the receiver only if it was registered with a known context.
        handler.removeCallbacksAndMessages(null);
        if (bootReceiver !=null) {
            if (bootReceiver.registered) {
                Context context = bootReceiver.context;
                if (context != null) {
                    context.unregisterReceiver(bootReceiver);
                    bootReceiver.registered = false;
                }
            }
            bootReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports leaving the screen while no country is chosen, that is, while the picker is
        // still needed.
        if ("none".equals(CountryManager.getStoredCountry())) {
            Report.Builder builder = new Report.Builder();
            builder.actionType = "select_country_bg";
            Analytics.reportOrQueue(builder.build());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the time since App.appStartTime once; resetting it to 0 makes later resumes skip
        // the report.
        if (App.appStartTime>0) {
            long runTime = System.currentTimeMillis()-App.appStartTime;
            Report.Builder builder = new Report.Builder();
            builder.actionType = "cold_start";
            builder.value = runTime;
            Analytics.reportOrQueue(builder.build());
            App.appStartTime = 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 runs the id check and setup again.
        if (requestCode == 0) {
            checkPermissionAndInit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // A tap after main has already been started does nothing.
        if (launchedMain) return;
        v.getId();
        Intent i = new Intent();

        // The ad link is passed on as intent data and the click is reported under action "10". The
        // listener is only attached when a link exists.
        if (!TextUtils.isEmpty(adLinkUrl)) {
            i.setData(Uri.parse(adLinkUrl));
            FirebaseAnalytics.getInstance(this).logEvent("Click_Splash", null);

            Report.Builder builder = new Report.Builder();
            builder.subActionType = "Click_Splash";
            builder.ref = adLinkUrl;
            builder.actionType = "10";
            Analytics.reportOrQueue(builder.build());
        }

        i.setClass(this, MainActivity.class);
        launchedMain = true;
        startActivity(i);
        this.finish();
    }
}

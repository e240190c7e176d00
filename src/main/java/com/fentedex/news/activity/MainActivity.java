/*
 * Runs the app's main screen: a bottom bar that switches among four tab fragments, a side drawer
 * with account, history, settings and country entries, a mini audio player and a no-network
 * banner. onCreate wires the views and starts one-off background work such as referrer and
 * deep-link lookups, remote config requests, update checks and services. It also subscribes to
 * RxBus events, keeping those subscriptions in disposables until onDestroy. Tab changes go through
 * onNavigationItemSelected, which hides every tab fragment, shows or creates the chosen one and
 * records it in currentTab; updateNetworkBanner and handleIncomingIntent both read currentTab. The
 * connectivity receiver, the foreground listener and the push listener are installed in onCreate
 * and removed in onDestroy, and onBecameBackground preloads media for articles already shown.
 */
package com.fentedex.news.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AnyThread;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityManagerCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.util.Util;

import app.helper.AppUtils;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.analytics.Analytics;
import com.fentedex.news.saved.AccountCache;
import app.config.ChannelInfo;
import app.config.RestrictChannels;
import app.config.UrlConfig;
import app.country.CountryInfo;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.event.AccountChangedEvent;
import app.network.ServiceFactory;
import app.rx.ForegroundTracker;
import app.rx.HandlerUtils;
import app.rx.RxBus;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;
import app.installation.GaidRetryThread;
import app.installation.InstallationId;
import app.device.DeviceUtils;
import app.tracking.DeepLinkHandler;
import app.tracking.InstallReferrerListener;
import app.chat.inbox.UnreadManager;
import app.event.BackPressEvent;
import app.feed.ArticleListRepository;
import app.feed.ResultCallback;
import app.report.ExposureReporter;
import app.ui.placeholder.LoadingHolder;
import app.ads.AdManager;
import app.ads.AppConfig;
import app.ads.ChannelManager;
import app.ads.ExposureCache;
import app.offline.OfflineCacheManager;
import app.offline.OfflineCapacity;
import app.player.model.DurationEvent;
import app.player.model.PlaybackController;
import app.player.service.AudioPlayerManager;
import app.push.NotificationPermissionHelper;
import app.push.PushDataHandler;
import app.push.PushListener;
import app.push.PushTurnOnHintFalseTask;
import app.push.PushTurnOnHintTask;
import app.push.UnreadCountTask;
import app.push.notify.GreetingsObserver;
import app.push.notify.NewsUtils;
import lib.app.news.res.CountryFlags;
import app.track.InAppReviewManager;
import app.ui.listener.ClearNotificationsTask;
import app.ui.listener.ClearCacheTask;
import app.ui.listener.FollowLoader;
import app.ui.listener.HomePopObserver;
import app.ui.listener.MainDrawerListener;
import app.ui.listener.MainLongClickListener;
import app.ui.listener.MainRefreshCallback;
import app.ui.listener.MainTabTypeToken;
import app.ui.listener.RestartLanguageTask;
import lib.app.news.update.UpdateCallback;
import lib.app.news.update.UpdateChecker;
import app.telephony.signal.AreaPrefs;
import lib.app.news.util.DeepLinkCallback;
import app.telephony.signal.TimeUtils;
import lib.media.player.download.MediaPreloader;
import lib.media.player.download.PreloadSession;
import lib.media.player.window.BackInterceptor;

import com.fentedex.common.report.Report;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.chat.ConversationFragment;
import com.fentedex.news.chat.data.InboxUnRead;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListOfflineRepository;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.MainTabConfig;
import com.fentedex.news.data.MainTabEvent;
import com.fentedex.news.data.MicroBlog;
import com.fentedex.news.data.ResetMainTabEvent;
import com.fentedex.news.explore.ExploreFragment;
import com.fentedex.news.fcm.PopupSettingsDialogFragment;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.fragment.HomeFragment;
import com.fentedex.news.fragment.InboxFragment;
import com.fentedex.news.fragment.InboxMainFragment;
import com.fentedex.news.fragment.MeFragment;
import com.fentedex.news.fragment.MessageFragment;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.news.history.ReadHistoryActivity;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.notification.KeepAliveService;
import com.fentedex.news.offline.OfflineActivity;
import com.fentedex.news.user.SettingActivity;
import com.fentedex.news.user.UserInfoFragment;
import com.fentedex.news.widget.CommonListView;
import com.android.installreferrer.api.InstallReferrerClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daemon.sdk.core.service.KeepAliveServiceA;
import com.daemon.sdk.core.service.KeepAliveServiceB;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.gh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runnable is implemented only for the back-press timer: run() is posted 2 s after the first back
 * press and clears exitPending again.
 */
public class MainActivity extends NewsBaseActivity implements
        View.OnClickListener, Runnable, BottomNavigationView.OnNavigationItemSelectedListener,
        ForegroundTracker.ForegroundListener {

    /**
     * Index of the shown tab: 0 news, 1 explore, 2 inbox, 3 me, and -1 before any selection.
     * Intent extras use the same order shifted by one, which is why handleIncomingIntent compares
     * against currentTab + 1.
     */
    public int currentTab = -1;

    public BottomNavigationView bottomNavigation;
    /**
     * The four tab fragments are created on their first selection and then kept and only hidden or
     * shown; a null field means that tab has not been opened yet.
     */
    public HomeFragment homeFragment;
    public ExploreFragment exploreFragment;
    public MeFragment meFragment;
    public InboxMainFragment inboxMainFragment;

    /**
     * Locked closed on every tab except me, where onNavigationItemSelected unlocks it.
     */
    public DrawerLayout drawerLayout;

    // 标记是否按了返回键
    public boolean exitPending;

    /**
     * Anchor for the country popup; its measured width feeds the RTL x offset in showCountryPopup,
     * so it must be laid out before that runs.
     */
    public View topView;
    /**
     * Kept so showCountryPopup can skip building a second popup while this one is still showing,
     * and so its click handlers can dismiss it.
     */
    public PopupWindow popupWindow;
    public TextView userNameText;

    public TextView historyText;
    /**
     * Mirrors the last count given to setMeBadgeCount: true for any count above zero.
     */
    public boolean hasUnreadMe;
    /**
     * Inflated from its ViewStub at most once; after inflation the stub leaves the hierarchy, so
     * every later path reuses this field instead of inflating again.
     */
    public AudioPlayerView audioPlayerView;

    public ConnectivityReceiver connectivityReceiver;

    /**
     * Holds the RxBus subscriptions made in onCreate; onDestroy disposes them so events stop
     * reaching a destroyed activity.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public boolean isReady;

    public View offlineView;

    /**
     * homeReady and homeNavDepth are read only by updateNetworkBanner: with the news tab shown,
     * both true and a depth above 0 keep the banner hidden.
     */
    public boolean homeReady = true;
    public int homeNavDepth = 0;
    /**
     * Created lazily from a ViewStub the first time the banner must show.
     */
    public View noNetworkView;

    /**
     * Set once any remote tab icon has been applied; it stops updateHomeTabIcon from overwriting
     * those icons, and ResetMainTabEvent clears it.
     */
    public boolean iconsLoaded = false;

    /**
     * Builds the screen and starts the startup work; the order of the view setup matters because
     * tab selection and the banner both read fields assigned here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass gets an empty Bundle, so it restores no saved state such as fragments;
        // the real savedInstanceState is still read below to decide whether to handle the launch
        // intent.
        super.onCreate(new Bundle());
        InstallationId installationId = InstallationId.instance;
        // The retry thread starts only for an id beginning with "R". flagUnused stays true on
        // the shared instance, so later onCreate calls never start a second thread.
        if (!installationId.flagUnused) {
            if (!TextUtils.isEmpty(installationId.installationId) &&
                    installationId.installationId.startsWith("R")) {
                installationId.flagUnused = true;
                Thread t = new GaidRetryThread(installationId, this);
                t.start();
            }
        }

        // The install referrer query runs unless the preference turns it off (default on); any
        // failure to connect is swallowed so startup continues.
        if (SharedPrefsHelper.getNewsPrefs().getBoolean("get_refer_enabled", true)) {
            InstallReferrerClient mReferrerClient = InstallReferrerClient.newBuilder(this).build();
            try {
                mReferrerClient.startConnection(new InstallReferrerListener(mReferrerClient));
            } catch (Throwable e) {
                // ignore
            }
        }
        // Deferred app link data is requested unless the preference turns it off; the result goes
        // to DeepLinkHandler, and exceptions are only printed.
        if (SharedPrefsHelper.getNewsPrefs().getBoolean("fetch_facebook_data", true)) {
            try {
                AppLinkData.fetchDeferredAppLinkData(BaseApplication.instance, new DeepLinkHandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NewsUtils.setTransparentStatusBar(this);
        NewsUtils.setMiuiDarkStatusBar(this);

        // Follow data is loaded on the daemon handler, and again after each successful account
        // change (see the AccountChangedEvent subscription).
        FollowLoader followLoader = new FollowLoader(this);
        HandlerUtils.postDaemon(followLoader);

        // Home popup ad data is fetched through the transformer named for the IO and main threads,
        // and the result is handed to HomePopObserver.
        ApiService service = ServiceFactory.create(ApiService.class);
        service.getHomeAd()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new HomePopObserver(this));

        Analytics.logEvent("enter_app", "id", "page_main");

        // The layout must be set before any findViewById below; every view field depends on it.
        setContentView(R.layout.activity_main);
        topView = findViewById(R.id.topView);
        userNameText = findViewById(R.id.tv_drawer_name);
        historyText = findViewById(R.id.history_text);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        drawerLayout = findViewById(R.id.main_drawer);

        findViewById(R.id.view_post).setOnClickListener(this);

        // A null tint list makes the bottom bar draw each icon with its own colours, which the
        // remote icons in applyMainTabConfig rely on.
        bottomNavigation.setItemIconTintList(null);
        findViewById(R.id.about_us_container).setOnClickListener(this);
        findViewById(R.id.about_us_container).setOnLongClickListener(new MainLongClickListener(this));
        // The listener is set before the news tab is selected so that the selection runs
        // onNavigationItemSelected, which creates homeFragment and sets currentTab to 0. That
        // handler also uses drawerLayout, which is why drawerLayout is looked up first.
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        bottomNavigation.setSelectedItemId(R.id.tab_news);
        drawerLayout.addDrawerListener(new MainDrawerListener(this));

        offlineView = findViewById(R.id.offline);
        offlineView.setOnClickListener(this);

        // Picks the drawer's flag icon from the current country code; a code not listed keeps the
        // flag_ng default.
        CommonListView cvLanguage = findViewById(R.id.country_language_container);
        @DrawableRes int flag = CountryFlags.flag_ng;
        @NonNull String countryCode = CountryManager.getCountryCode();
        switch (countryCode) {
            case "ng":
                flag = CountryFlags.flag_ng;
                break;
            case "ke":
                flag = CountryFlags.flag_ke;
                break;
            case "gh":
                flag = CountryFlags.flag_gh;
                break;
            case "eg":
                flag = CountryFlags.flag_eg;
                break;
            case "tz":
                flag = CountryFlags.flag_tanzania;
                break;
            case "sa":
                flag = CountryFlags.flag_suadi_arabia;
                break;
            case "gn":
                flag = CountryFlags.flag_guinea;
                break;
            case "ci":
                flag = CountryFlags.flag_cote_divoire;
                break;
            case "cm":
                flag = CountryFlags.flag_cameroon;
                break;
            case "dz":
                flag = CountryFlags.flag_algeria;
                break;
            case "sn":
                flag = CountryFlags.flag_senegal;
                break;
            case "zm":
                flag = CountryFlags.flag_zambia;
                break;
            case "ae":
                flag = CountryFlags.flag_uea;
                break;
            case "cd":
                flag = CountryFlags.flag_drcongo;
                break;
            case "zw":
                flag = CountryFlags.flag_zimbabwe;
                break;
            case "et":
                flag = CountryFlags.flag_ethiopia;
                break;
            case "bj":
                flag = CountryFlags.flag_benin;
                break;
            case "mw":
                flag = CountryFlags.flag_malawi;
                break;
            case "rw":
                flag = CountryFlags.flag_rwanda;
                break;
            case "bi":
                flag = CountryFlags.flag_burundi;
                break;
            case "ly":
                flag = CountryFlags.flag_libya;
                break;
            case "tn":
                flag = CountryFlags.flag_tunisia;
                break;
            case "bf":
                flag = CountryFlags.flag_burkina_faso;
                break;
            case "ml":
                flag = CountryFlags.flag_mali;
                break;
            case "ne":
                flag = CountryFlags.flag_niger;
                break;
            case "lr":
                flag = CountryFlags.flag_liberia;
                break;
            case "sl":
                flag = CountryFlags.flag_sierraleone;
                break;
            case "gm":
                flag = CountryFlags.flag_gambia;
                break;
            case "ss":
                flag = CountryFlags.flag_southsudan;
                break;
            case "td":
                flag = CountryFlags.flag_chad;
                break;
            case "sd":
                flag = CountryFlags.flag_sudan;
                break;
            case "so":
                flag = CountryFlags.flag_somalia;
                break;
            case "mr":
                flag = CountryFlags.flag_mauritania;
                break;
            case "dj":
                flag = CountryFlags.flag_djibouti;
                break;
            case "za":
                flag = CountryFlags.flag_south_africa;
                break;
            case "ma":
                flag = CountryFlags.flag_morocco;
                break;
            case "mg":
                flag = CountryFlags.flag_madagascar;
                break;
            case "ug":
                flag = CountryFlags.flag_ug;
                break;
            case "ga":
                flag = CountryFlags.flag_gabon;
                break;
        }
        cvLanguage.setLeftImg(flag);
        cvLanguage.setOnClickListener(this);

        // The country and language entry is hidden when the country list for "gh" has a single
        // entry, since there would be nothing to switch to.
        if (CountryManager.getCountriesFor("gh").size() == 1) {
            cvLanguage.setVisibility(View.GONE);
        }

        findViewById(R.id.saved_container).setOnClickListener(this);
        findViewById(R.id.setting_container).setOnClickListener(this);
        findViewById(R.id.feedback_container).setOnClickListener(this);
        findViewById(R.id.history_container).setOnClickListener(this);

        // If audio is already playing when the screen is created, the mini player is inflated and
        // bound to the current playback state: buffer level, window index and the live badge.
        final PlaybackController ctrl = AudioPlayerManager.getInstance().player;
        if (ctrl != null) {
            if (audioPlayerView == null) {
                audioPlayerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
            }
            audioPlayerView.setPlayer(ctrl);
            audioPlayerView.setBufferedPercentage(ctrl.getBufferedPercentage());
            audioPlayerView.setCurrentWindowIndex(ctrl.getCurrentWindowIndex());
            audioPlayerView.show();
            if (ctrl.isLive()) {
                audioPlayerView.showLive();
            }
        }

        // The cached tab config is read and parsed on the daemon thread; applyMainTabConfig
        // accepts any thread and ignores a list that is missing or does not have four entries.
        Runnable jsonThread = () -> {
            SharedPreferences homeIconSp = SharedPrefsHelper.getPrefs("navigation_icon", 0);
            if (homeIconSp.contains("mainTabConfig")) {
                String json = homeIconSp.getString("mainTabConfig", null);
                Gson gson = new Gson();
                List<MainTabConfig> mainTabConfig = gson.fromJson(json, new MainTabTypeToken(MainActivity.this).getType());
                if (mainTabConfig != null) {
                    applyMainTabConfig(mainTabConfig);
                }
            }
        };
        HandlerUtils.postDaemon(jsonThread);

        // If the user turned off the push hint or notifications are already enabled, only MIUI
        // devices without background start permission get the other hint, unless that one was also
        // turned off. Otherwise the hint to turn on notifications is posted after 1 s.
        if (SharedPrefsHelper.getBadgePrefs().getBoolean("open_push_not_show", false) || NotificationPermissionHelper.isNotificationEnabled(BaseApplication.instance)) {
            if (!SharedPrefsHelper.getBadgePrefs().getBoolean("open_bg_start_not_show", false)) {
                if (DeviceUtils.isMiui()) {
                    if (!AppUtils.isBackgroundStartAllowed(BaseApplication.instance)) {
                        HandlerUtils.postMainDelayed(new PushTurnOnHintFalseTask(), 1000);
                    }
                }
            }
        } else {
            HandlerUtils.postMainDelayed(new PushTurnOnHintTask(), 1000);
        }

        // Account push binding, account cache refresh, ad preload and area sync are deferred 5 s
        // after creation; removing its own callbacks afterwards drops any copy of this runnable
        // still pending.
        HandlerUtils.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                AccountHelper.getInstance().bindPushToken();

                AccountCache.getInstance().refresh();

                AdManager.preload();

                AreaPrefs.sync((ResultCallback) null);

                HandlerUtils.removeMainCallbacks(this);
            }
        }, 5 * 1000);

        // After 3 s on the daemon thread, requests the greetings config for the current country
        // and language and writes the interval file; the runnable then removes its own pending
        // copies.
        HandlerUtils.postDaemonDelayed(new Runnable() {
            @Override
            public void run() {
                // A JSONException while building the entry is only printed; the array is still
                // sent, possibly empty.
                JSONArray jsonArray = new JSONArray();
                JSONObject object = new JSONObject();
                try {
                    object.put("appId", "common");
                    object.put("namespace", "application");
                    object.put("operId", CountryManager.getCountryId());
                    object.put("configKey", "greetings_push_" + CountryManager.getLanguageCode());
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ApiService service = ServiceFactory.create(ApiService.class);
                service.getCommonConfigObsevable(jsonArray.toString())
                        .compose(RxSchedulers.ioToIoTransformer())
                        .subscribe(new GreetingsObserver());

                writeIndicatorInterval(MainActivity.this);

                HandlerUtils.ensureDaemonHandler();
                HandlerUtils.daemonHandler.removeCallbacks(this);
            }
        }, 3 * 1000);

        // The launch intent is handled only on a fresh start; when the activity is recreated with
        // saved state it is skipped so the same share or deep link is not opened twice.
        if (null == savedInstanceState) {
            handleIncomingIntent(getIntent());
        }

        // When the checker asks for a toast, any previous checking toast is cancelled first so two
        // never overlap. The version config request for key app_version_gh_ plus the language code
        // then reports to UpdateCallback.
        UpdateChecker checker = new UpdateChecker(MainActivity.this, false, false);
        if (checker.shouldShowToast) {
            if (null != UpdateChecker.checkingToast) {
                UpdateChecker.checkingToast.cancel();
            }
            UpdateChecker.checkingToast = NewsUtils.showToastRes(R.string.checking_update);
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("appId", "common");
            object.put("namespace", "application");
            object.put("operId", CountryManager.getCountryId());
            object.put("configKey", "app_version_gh_" + CountryManager.getLanguageCode());
        } catch (JSONException e) {
            // ignore
        }
        jsonArray.put(object);
        ApiService service1 = ServiceFactory.create(ApiService.class);
        service1.getCommonConfig(jsonArray.toString()).enqueue(new UpdateCallback(checker));

        // The service is started 300 ms later only while the stored notification flag is on; a
        // failure to start it is ignored.
        if (AppUtils.isNotificationOn()) {
            new Handler().postDelayed(() -> {
                try {
                    Intent serviceIntent = new Intent(MainActivity.this, KeepAliveService.class);
                    serviceIntent.setAction(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE);
                    serviceIntent.putExtra("path_code", 5);
                    startService(serviceIntent);
                } catch (Exception e) {
                    //ignore
                }
            }, 300);
        }

        startService(new Intent(this, KeepAliveServiceA.class));
        startService(new Intent(this, KeepAliveServiceB.class));

        // The count is computed on the daemon handler, so the badge update is moved to the UI
        // thread before touching views.
        NotificationPermissionHelper.UnreadCountCallback unreadCountCallback = new NotificationPermissionHelper.UnreadCountCallback() {
            @Override
            public void onUnreadCount(int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyMeBadgeCount(MainActivity.this, count);
                    }
                });
            }
        };
        HandlerUtils.postDaemon(new UnreadCountTask(unreadCountCallback));

        // Playback duration events: value 2 binds the current player and shows the mini player,
        // value 1 only shows it, and any other value is ignored. The stub is inflated on first
        // need in both cases.
        Disposable durationEventSubscription = RxBus.Holder.INSTANCE
                .toObservable(DurationEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(durationEvent -> {
                    switch (durationEvent.value) {
                        case 2:
                            if (audioPlayerView == null) {
                                audioPlayerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
                            }
                            if (audioPlayerView != null) {
                                audioPlayerView.setPlayer(AudioPlayerManager.getInstance().player);
                                audioPlayerView.show();
                            }
                            break;
                        case 1:
                            if (audioPlayerView == null) {
                                audioPlayerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
                            }
                            audioPlayerView.show();
                            break;
                    }
                });
        disposables.add(durationEventSubscription);
        // After a successful account change the drawer greeting is refreshed and follow data
        // reloaded; failed changes are ignored.
        Disposable accountChangedSubscription = RxBus.Holder.INSTANCE
                .toObservable(AccountChangedEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(accountChangedEvent -> {
                    if (accountChangedEvent.success) {
                        updateUserName();
                        HandlerUtils.postDaemon(new FollowLoader(MainActivity.this));
                    }
                });
        disposables.add(accountChangedSubscription);

        // New tab configs from the bus are applied the same way as the cached one read at startup.
        Disposable mainTabEventSubscription = RxBus.Holder.INSTANCE
                .toObservable(MainTabEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(mainTabEvent -> {
                    applyMainTabConfig(mainTabEvent.mainTabConfig);
                });
        disposables.add(mainTabEventSubscription);

        // Restores the built-in icons and titles of all four tabs and clears iconsLoaded, so
        // updateHomeTabIcon works again.
        Disposable resetMainTabSubscription = RxBus.Holder.INSTANCE
                .toObservable(ResetMainTabEvent.class)
                .compose(RxSchedulers.flowableToMainTransformer())
                .subscribe(resetMainTabEvent -> {
                    iconsLoaded = false;
                    MenuItem news = bottomNavigation.getMenu().findItem(R.id.tab_news);
                    news.setIcon(R.drawable.selector_home_bottom);
                    news.setTitle(R.string.home);

                    MenuItem explore = bottomNavigation.getMenu().findItem(R.id.tab_explore);
                    explore.setIcon(R.drawable.selector_explore_bottom);
                    explore.setTitle(R.string.explore);

                    MenuItem inbox = bottomNavigation.getMenu().findItem(R.id.tab_message);
                    inbox.setIcon(R.drawable.selector_message_bottom);
                    inbox.setTitle(R.string.inbox);

                    MenuItem me = bottomNavigation.getMenu().findItem(R.id.tab_me);
                    me.setIcon(R.drawable.selector_me_bottom);
                    me.setTitle(R.string.me);
                });
        disposables.add(resetMainTabSubscription);

        // An empty listener is installed for the lifetime of this activity and cleared in
        // onDestroy.
        PushDataHandler.Holder.INSTANCE.pushListener = new PushListener() {
        };

        // Connectivity changes keep the no-network banner current; the receiver is unregistered in
        // onDestroy.
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The tracker is created here if needed, so instance is non-null before the listener is
        // added.
        if (ForegroundTracker.instance == null) {
            Context applicationContext = getApplicationContext();
            if (applicationContext instanceof Application) {
                ForegroundTracker.init((Application) applicationContext);
            }
        }
        ForegroundTracker.instance.listeners.add(this);
        LiveData<List<InboxUnRead>> unreadLiveData = UnreadManager.getInstance().unreadLiveData;
        // Sums unread chat and notification entries, and only while a user id is set. For example
        // [chat 2, notification 1, other 5] gives 3, so the inbox badge is created; a total of 0
        // removes it. The badge only gets a colour, so no number is shown.
        unreadLiveData.observe(this, list -> {
            int count = 0;
            String userId = AccountHelper.getInstance().userId;
            if (userId != null && list != null) {
                for (InboxUnRead inboxUnRead : list) {
                    if (inboxUnRead != null &&
                            (TextUtils.equals(inboxUnRead.type, "chat") ||
                                    TextUtils.equals(inboxUnRead.type, "notification"))) {
                        count += inboxUnRead.count;
                    }
                }
            }
            BottomNavigationView bnv = bottomNavigation;
            if (bnv != null) {
                if (count > 0) {
                    BadgeDrawable badge = bnv.getOrCreateBadge(R.id.tab_message);
                    badge.setBackgroundColor(getResources().getColor(R.color.watermelon));
                } else {
                    bnv.removeBadge(R.id.tab_message);
                }
            }
        });

        NewsUtils.fetchNewBadge();

        InAppReviewManager.getInstance(this).requestReviewInfo();

        // Offer the overlay permission screen once on Android 10+, except on low-RAM devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The preference is written only when the dialog is actually shown, so low-RAM devices
            // are checked again on each launch but never shown it.
            boolean hasShown = SharedPrefsHelper.getKeyValuePrefs().getBoolean("sp_key_has_popup_settings_shown", false);
            if (!Settings.canDrawOverlays(MainActivity.this) && !hasShown) {
                boolean isLowDevice = false;
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    isLowDevice = ActivityManagerCompat.isLowRamDevice(am);
                }
                if (!isLowDevice) {
                    SharedPrefsHelper.getKeyValuePrefs().edit().putBoolean("sp_key_has_popup_settings_shown", true).apply();
                    PopupSettingsDialogFragment fragment = new PopupSettingsDialogFragment();
                    getSupportFragmentManager().beginTransaction()
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                            .add(android.R.id.content, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        }
    }

    /**
     * Routes an incoming intent: shared text, images or video open the matching post screen; a
     * data URI opens as a deep link; otherwise extras pick the tab and channel, and a local push
     * id is reported. A null intent does nothing.
     */
    public final void handleIncomingIntent(Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        String type = intent.getType();
        // ACTION_SEND picks the post screen by MIME type, and ACTION_SEND_MULTIPLE handles images
        // only. Each route needs its payload (text or stream) to be non-null and the router
        // service to exist, and the whole intent extras are passed on.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String content = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (content != null) {
                    UIRouter uiBusService = AppUtils.getService(UIBusService.class);
                    if (null != uiBusService) {
                        uiBusService.openUri(Uri.parse("morebuzz://post_text_or_link"), intent.getExtras());
                    }

                }
            } else if (type.startsWith("image/")) {
                Uri uriPic = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uriPic != null) {
                    UIRouter uiBusService = AppUtils.getService(UIBusService.class);
                    if (null != uiBusService) {
                        uiBusService.openUri(Uri.parse("morebuzz://post_photo"), intent.getExtras());
                    }
                }
            } else if (type.startsWith("video/")) {
                Uri videoPic = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (videoPic != null) {
                    UIRouter uiBusService = AppUtils.getService(UIBusService.class);
                    if (null != uiBusService) {
                        uiBusService.openUri(Uri.parse("morebuzz://post_video"), intent.getExtras());
                    }
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris != null) {
                    UIRouter uiBusService = AppUtils.getService(UIBusService.class);
                    if (null != uiBusService) {
                        uiBusService.openUri(Uri.parse("morebuzz://post_photo"), intent.getExtras());
                    }
                }
            }
        }

        // Share handling does not return early, so an intent that is both a share and carries data
        // goes through both paths.
        Uri data = intent.getData();
        if (data != null) {
            String dataString = data.toString();
            // Short links are resolved by the server first. For a string ending in "/s/abc",
            // split("/s/") yields "abc" as element 1, which is sent as the url; any text after a
            // second "/s/" is dropped. DeepLinkCallback then handles the original URI.
            if (dataString.startsWith(UrlConfig.baseUrl + "s/")) {
                String[] split = dataString.split("/s/");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("url", split[1]);
                ApiService service = ServiceFactory.create(ApiService.class);
                service.originURL(jsonObject.toString())
                        .compose(RxSchedulers.ioToIoTransformer())
                        .subscribe(new DeepLinkCallback(data));
            } else {
                // Any other data URI is rewritten by NewsUtils and opened through the router with
                // the intent extras.
                Uri routeUri = NewsUtils.rewriteDeepLink(data, dataString);
                UIRouter uiBusService = AppUtils.getService(UIBusService.class);
                if (null != uiBusService) {
                    uiBusService.openUri(routeUri, intent.getExtras());
                }
            }
        } else {
            // The extra is 1-based: 1 news, 2 explore, 3 inbox, 4 me. For example, extra 2 while
            // currentTab is 1 (explore) equals currentTab + 1, so nothing changes; extra 2 while
            // on news selects explore. A missing extra (-1) or any value outside 1 to 4 selects
            // nothing.
            int curTab = intent.getIntExtra("DEFAULT_NAVIGATION_ITEM", -1);
            if (curTab != currentTab + 1) {
                if (curTab == 1) {
                    bottomNavigation.setSelectedItemId(R.id.tab_news);
                } else if (curTab == 2) {
                    bottomNavigation.setSelectedItemId(R.id.tab_explore);
                } else if (curTab == 3) {
                    bottomNavigation.setSelectedItemId(R.id.tab_message);
                } else if (curTab == 4) {
                    bottomNavigation.setSelectedItemId(R.id.tab_me);
                }
            }

            String channelId = intent.getStringExtra("default_channel_item");
            if (!TextUtils.isEmpty(channelId)) {
                // The drawer is closed before the channel changes so the selected channel is
                // visible. Nothing is selected until homeFragment exists; the channel is selected
                // once its tabs are built (on a fresh start they are built after onCreate).
                drawerLayout.closeDrawer(GravityCompat.START);
                if (homeFragment != null) {
                    drawerLayout.post(() -> homeFragment.selectChannel(channelId));
                }
            }

            // Taps from the local ongoing push are reported as a button click carrying the pushed
            // item id.
            String localPushId = intent.getStringExtra("extra_keep_alive_local_push_item_id");
            if (localPushId != null) {
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.itemId = localPushId;
                builder.refer = "referrer_push_ongoing";
                builder.actionParam = "local_push";
                Report report = builder.build();
                Analytics.reportOrQueue(report);
            }
        }
    }

    /**
     * Shows a generic greeting when logged out or when the display name is empty, and a
     * personalised one otherwise.
     */
    public void updateUserName() {
        if (AccountHelper.getInstance().getAccount() == null) {
            userNameText.setText(R.string.hi_more_user);
            return;
        }
        String name = AccountHelper.getInstance().getDisplayName();
        if (TextUtils.isEmpty(name)) {
            userNameText.setText(R.string.hi_more_user);
        } else {
            userNameText.setText(getString(R.string.hi_user_name, name));
        }
    }

    /**
     * Posted from onResume so topView is measured. Special regions may open the country screen;
     * otherwise a one-time popup offers to switch to the other language, and only when exactly two
     * choices exist.
     */
    public final void showCountryPopup() {
        // In a special region, the country screen opens with a close button only when the select
        // window flag is set and the tip flag is not; the method returns either way.
        if (CountryManager.isSpecialRegion()) {
            boolean showRegion = SharedPrefsHelper.getNewsPrefs().getBoolean("common_show_select_tip", false);
            boolean showWindow = SharedPrefsHelper.getNewsPrefs().getBoolean("common_show_select_window", false);
            if (!showRegion && showWindow) {
                Intent intent = new Intent(this, CountryManagerActivity.class);
                intent.putExtra("show_close", true);
                startActivity(intent);
            }
            return;
        }

        // The popup appears only while this preference is true, and it is set to false before the
        // popup shows, so each time it is set true yields at most one popup.
        if (!SharedPrefsHelper.getNewsPrefs().getBoolean("show_select_pop", false)) {
            return;
        }
        List<CountryInfo> countries = CountryManager.getCountriesFor("gh");
        if (countries.size() == 1) {
            return;
        }
        // Skips when a popup from an earlier call is still on screen, since the field would
        // otherwise be replaced and the old popup lost.
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            return;
        }

        final List<CountryInfo> countriesCp = CountryManager.getCountriesFor("gh");
        if (countriesCp.size() == 2) {
            View rootView = getLayoutInflater().inflate(R.layout.item_info_country, null, false);
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // x offset of the popup from the anchor's left edge. In RTL, with a popup 200 px wide,
            // topView 1080 px and 24 dp = 72 px, the offset is -200 + 1080 - 72 = 808, so the
            // popup ends 72 px inside the right edge; in LTR it starts 72 px from the left.
            int offsetX = 0;
            int topWidth = topView.getMeasuredWidth();
            if (NewsUtils.isRtlLayout(this)) {
                rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int width = rootView.getMeasuredWidth();
                offsetX = -width + topWidth - NewsUtils.intDpToPx(this, 24);
            } else {
                offsetX = NewsUtils.intDpToPx(this, 24);
            }

            // Whichever of the two entries matches the current operator id is moved into country2,
            // so country1 is always the other choice.
            CountryInfo country1 = countriesCp.get(0);
            CountryInfo country2 = countriesCp.get(1);
            if (TextUtils.equals(country1.operatorId, CountryManager.getCountryId())) {
                CountryInfo temp = country1;
                country1 = country2;
                country2 = temp;
            }

            // country1 is the one to switch to, country2 the current one
            final CountryInfo countryFinal = country1;
            final CountryInfo remainingCountryFinal = country2;

            // Closing, or picking the current language, only dismisses and keeps the pop flag off.
            rootView.findViewById(R.id.pop_close).setOnClickListener(v -> {
                popupWindow.dismiss();
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("show_select_pop", false).apply();
            });
            rootView.findViewById(R.id.line1).setOnClickListener(v -> {
                popupWindow.dismiss();
                SharedPrefsHelper.getNewsPrefs().edit().putBoolean("show_select_pop", false).apply();
            });
            // Switching marks the new entry selected, changes and saves the country, syncs the
            // area, rebuilds and refetches channels, and clears caches and notifications on the
            // daemon thread. It logs out non-third-party accounts, clears ads and renames inbox
            // entries, then restarts 500 ms later so the posted work can start first.
            rootView.findViewById(R.id.line2).setOnClickListener(v -> {
                for (CountryInfo country : countriesCp) {
                    country.selected = false;
                }
                countryFinal.selected = true;
                CountryManager.changeCountry(countryFinal.countryCode, countryFinal.languageCode, false);

                AreaPrefs.saveCountry(countryFinal.countryCode, countryFinal.languageCode);
                AreaPrefs.sync((ResultCallback) null);

                ChannelManager.getInstance().rebuildChannelList();
                ChannelManager.getInstance().fetchChannels();

                HandlerUtils.postDaemon(new ClearCacheTask(this));

                if (!AccountHelper.getInstance().isThirdPartLogin()) {
                    AccountHelper.getInstance().logout2();
                }
                HandlerUtils.postDaemon(new ClearNotificationsTask(this));
                AdManager.clear();
                PushDataHandler.Holder.INSTANCE.handleInboxNameChange();
                Handler handler = new Handler();
                handler.postDelayed(new RestartLanguageTask(this, MainActivity.this), 500);
            });

            ((TextView) rootView.findViewById(R.id.name_1)).setText(LocaleManager.getInstance().getLanguageLabel(remainingCountryFinal.languageCode));
            ((TextView) rootView.findViewById(R.id.name_2)).setText(LocaleManager.getInstance().getLanguageLabel(countryFinal.languageCode));

            // A transparent background plus focusable and outside-touchable lets a tap outside or
            // the back key dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            android.content.SharedPreferences.Editor editor = SharedPrefsHelper.getNewsPrefs().edit();
            editor.putBoolean("show_select_pop", false).apply();

            // Showing on a finishing activity is skipped, and a failure while showing is only
            // printed, because the flag is already cleared and the popup will not retry.
            if (!isFinishing()) {
                try {
                    PopupWindowCompat.showAsDropDown(popupWindow, topView, offsetX, 0, Gravity.BOTTOM);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Refreshes the greeting, schedules the country popup after layout, stores whether
     * notifications are enabled, turns Firebase default data collection on if it was off, and
     * updates the banner.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUserName();

        // Posting waits until topView has been laid out, because showCountryPopup reads its
        // measured width.
        topView.post(this::showCountryPopup);

        AppUtils.setNotificationOn(NotificationManagerCompat.from(this).areNotificationsEnabled());

        if (!FirebaseApp.getInstance().isDataCollectionDefaultEnabled()) {
            FirebaseApp.getInstance().setDataCollectionDefaultEnabled(true);
        }

        updateNetworkBanner();
    }

    /**
     * A back press is first offered to BackInterceptor; if not taken, the first press shows a
     * toast and arms exitPending, and a second press within 2 s finishes the activity.
     */
    @Override
    public void onBackPressed() {
        boolean intercept = BackInterceptor.create(BaseApplication.instance).isIntercepted();
        if (intercept) {
            return;
        }
        if (exitPending) {
            finish();
        } else {
            Toast.makeText(this, R.string.again, Toast.LENGTH_SHORT).show();
            exitPending = true;
            // On the news tab the first press also sends a BackPressEvent on the bus for listeners
            // to react to.
            if (bottomNavigation.getSelectedItemId() == R.id.tab_news) {
                RxBus rxBus = RxBus.Holder.INSTANCE;
                rxBus.subject.onNext(new BackPressEvent());
            }
            // Posts this activity's run() to clear exitPending after 2000 ms; each new first press
            // posts another reset.
            new Handler().postDelayed(this, 2000);
        }
    }

    /**
     * Back-press timer callback: once it runs, the next back press is treated as a first press
     * again.
     */
    @Override
    public void run() {
        exitPending = false;
    }

    /**
     * The superclass writes into a fresh Bundle, so nothing it saves ends up in outState; onCreate
     * ignores saved state in the same way.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * Applies the custom exit animation each time the activity finishes, including the double back
     * press exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.main_activity_in, R.anim.main_activity_out);
    }

    /**
     * Handles taps on the post button, the drawer entries and the offline view; each analytics
     * report is sent before navigating.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The post button reports a tab_post click, then opens the post dialog only when the
            // router service exists.
            case R.id.view_post:
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "tab_post";
                Report report = builder.build();
                Analytics.reportOrQueue(report);
                UIRouter router = AppUtils.getService(UIBusService.class);
                if (router != null) {
                    Uri uri = Uri.parse("morebuzz://post_bottom_dialog");
                    router.openUri(uri, null);
                }
                break;
            // Saved and offline both open OfflineActivity, on page 1 and page 0 respectively.
            case R.id.saved_container:
                Analytics.reportNewsActionNoTime(null, "0", "button_click", "refer_saved");
                OfflineActivity.start(this, 1);
                break;
            case R.id.offline:
                Analytics.reportNewsActionNoTime(null, "0", "button_click", "refer_offline");
                OfflineActivity.start(this, 0);
                break;

            case R.id.setting_container:
                Analytics.reportNewsActionNoTime(null, "0", "button_click", "refer_setting");
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.feedback_container:
                Analytics.reportNewsActionNoTime(null, "0", "button_click", "refer_feedback");
                // Feedback and about pages get the current language and country codes as lang and
                // country query parameters.
                AppUtils.getService(UIBusService.class).openUri(Uri.parse(UrlConfig.feedbackUrl + "?lang=" + CountryManager.getLanguageCode() + "&country=" + CountryManager.getCountryCode()), null);
                break;
            case R.id.about_us_container:
                Analytics.reportNewsActionNoTime(null, "0", "button_click", "refer_about_us");
                AppUtils.getService(UIBusService.class).openUri(Uri.parse(UrlConfig.aboutUrl + "?lang=" + CountryManager.getLanguageCode() + "&country=" + CountryManager.getCountryCode()), null);
                break;
            case R.id.country_language_container:
                startActivity(new Intent(this, CountryManagerActivity.class));
                break;
            case R.id.history_container:
                Analytics.reportNewsActionNoTime(null, "0", "button_click", "refer_history");
                // History uses request code 1006, which onActivityResult answers by resetting the
                // me badge.
                startActivityForResult(new Intent(this, ReadHistoryActivity.class), 1006);
                break;
        }
    }

    /**
     * Reports a click for the chosen tab, then either refreshes it when it is already shown
     * (currentTab matches) or hides all tab fragments and shows or creates it. It then makes the
     * mini player visible if playing, records currentTab, sets the drawer lock and updates the
     * banner.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Report report;
        switch (item.getItemId()) {
            case R.id.tab_news: {
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "tab_news";
                builder.sourceType = ChannelInfo.versionCode;
                report = builder.build();
                Analytics.reportOrQueue(report);
                // A second tap on news scrolls the visible list to the top and refreshes it:
                // either the home page itself or, inside a NewsFragment, the list of its current
                // channel. The index check stops a page index beyond the fragments list from being
                // fetched.
                if (currentTab == 0) {
                    if (homeFragment != null && homeFragment.viewPager != null && homeFragment.viewPager.getCurrentItem() < homeFragment.fragments.size()) {
                        Fragment fragment = homeFragment.fragments.get(homeFragment.viewPager.getCurrentItem());
                        if (fragment instanceof ArticleListFragment) {
                            ((ArticleListFragment) fragment).scrollToTopAndRefresh();
                        } else if (fragment instanceof NewsFragment) {
                            NewsFragment newsFragment = (NewsFragment) fragment;
                            if (newsFragment.viewPager != null && !newsFragment.isDetached()) {
                                NewsFragment.ChannelPagerAdapter pagerAdapter = newsFragment.pagerAdapter;
                                if (pagerAdapter != null) {
                                    Fragment child = pagerAdapter.getFragmentAt(newsFragment.viewPager.getCurrentItem());
                                    if (child instanceof ArticleListFragment) {
                                        ((ArticleListFragment) child).scrollToTopAndRefresh();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Hide everything, then show or add the one fragment, all in one transaction.
                    // commitAllowingStateLoss lets this run even after state was saved, at the
                    // cost of that change not being kept.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    hideAllFragments(transaction);
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                        transaction.add(R.id.fragment_contents, homeFragment);
                    } else {
                        transaction.show(homeFragment);
                    }
                    transaction.commitAllowingStateLoss();
                }

                AudioPlayerManager manager = AudioPlayerManager.getInstance();
                stopAudioPlayer(manager.player != null);

                currentTab = 0;
                // The drawer stays closed on news, explore and inbox; only the me tab unlocks it.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case R.id.tab_explore: {
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "tab_explore";
                builder.sourceType = ChannelInfo.versionCode;
                report = builder.build();
                Analytics.reportOrQueue(report);
                if (currentTab == 1) {
                    // Rapid repeat taps are ignored; otherwise explore scrolls to the top and
                    // starts a refresh when its list and refresh layout exist.
                    if (!TimeUtils.isRapidClick()) {
                        RecyclerView recyclerView = exploreFragment.recyclerView;
                        if (recyclerView != null && exploreFragment.refreshLayout != null) {
                            recyclerView.scrollToPosition(0);
                            exploreFragment.refreshLayout.autoRefresh();
                        }
                    }
                } else {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    hideAllFragments(transaction);
                    if (exploreFragment == null) {
                        exploreFragment = new ExploreFragment();
                        transaction.add(R.id.fragment_contents, exploreFragment);
                    } else {
                        transaction.show(exploreFragment);
                        // Returning to explore asks it to refresh only if its data is stale.
                        exploreFragment.refreshIfStale();
                    }
                    transaction.commitAllowingStateLoss();
                }

                // Leaving news puts the home tab back to its normal icon and title.
                updateHomeTabIcon(false);
                AudioPlayerManager manager = AudioPlayerManager.getInstance();
                stopAudioPlayer(manager.player != null);

                currentTab = 1;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case R.id.tab_message: {
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "tab_message";
                builder.sourceType = ChannelInfo.versionCode;
                report = builder.build();
                Analytics.reportOrQueue(report);

                if (currentTab == 2) {
                    // second click, scroll to top
                    if (inboxMainFragment != null) {
                        InboxFragment inboxFragment = inboxMainFragment.inboxFragment;
                        if (inboxFragment != null) {
                            if (inboxFragment.viewPager.getCurrentItem() == 0) {
                                // inbox page
                                MessageFragment messageFragment = inboxFragment.messageFragment;
                                if (messageFragment != null) {
                                    messageFragment.refreshIfEmpty();
                                }
                            } else if (inboxFragment.viewPager.getCurrentItem() == 1) {
                                // conversations page
                                ConversationFragment conversationFragment = inboxFragment.conversationFragment;
                                // The conversations page scrolls and refreshes when it has items;
                                // with none, it shows the loading state and loads from scratch.
                                // Rapid repeat taps are ignored.
                                if (conversationFragment != null && !TimeUtils.isRapidClick()) {
                                    if (conversationFragment.recyclerView != null && conversationFragment.refreshLayout != null) {
                                        if (conversationFragment.adapter.getItemCount() > 0) {
                                            conversationFragment.recyclerView.scrollToPosition(0);
                                            conversationFragment.refreshLayout.autoRefresh();
                                        } else {
                                            if (conversationFragment.stateManager != null) {
                                                conversationFragment.stateManager.stateView.show(LoadingHolder.class);
                                            }
                                            conversationFragment.loadData();
                                        }
                                    }
                                }
                            }
                        } else {
                            // Without an inbox pager, the message list held directly by
                            // inboxMainFragment is refreshed if empty.
                            MessageFragment messageFragment = inboxMainFragment.messageFragment;
                            if (messageFragment != null) {
                                messageFragment.refreshIfEmpty();
                            }
                        }
                    }
                } else {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    hideAllFragments(transaction);
                    if (inboxMainFragment == null) {
                        inboxMainFragment = new InboxMainFragment();
                        transaction.add(R.id.fragment_contents, inboxMainFragment);
                    } else {
                        transaction.show(inboxMainFragment);
                    }
                    transaction.commitAllowingStateLoss();
                }
                updateHomeTabIcon(false);
                AudioPlayerManager manager = AudioPlayerManager.getInstance();
                stopAudioPlayer(manager.player != null);

                currentTab = 2;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case R.id.tab_me: {
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "tab_me";
                builder.sourceType = ChannelInfo.versionCode;
                report = builder.build();
                Analytics.reportOrQueue(report);

                // A second tap on me scrolls the user's news list to the top and refreshes it; if
                // that list doesn't exist yet, the account info and badges are reloaded instead.
                if (currentTab == 3) {
                    UserInfoFragment userInfoFragment = meFragment.userInfoFragment;
                    if (userInfoFragment != null) {
                        if (userInfoFragment.newsListFragment != null) {
                            userInfoFragment.newsListFragment.scrollToTopAndRefresh();
                        } else {
                            userInfoFragment.mPresenter.loadAccountInfo(userInfoFragment.userId, userInfoFragment.isSelf);
                            userInfoFragment.mPresenter.loadUserBadges(userInfoFragment.userId);
                        }
                    }
                } else {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    hideAllFragments(transaction);
                    if (meFragment == null) {
                        meFragment = new MeFragment();
                        transaction.add(R.id.fragment_contents, meFragment);
                    } else {
                        transaction.show(meFragment);
                        UserInfoFragment userInfoFragment = meFragment.userInfoFragment;
                    }
                    transaction.commitAllowingStateLoss();
                }
                updateHomeTabIcon(false);
                AudioPlayerManager manager = AudioPlayerManager.getInstance();
                stopAudioPlayer(manager.player != null);

                currentTab = 3;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            }
        }
        // Every tab change rechecks the banner, since its rule depends on currentTab.
        updateNetworkBanner();
        return true;
    }

    /**
     * Hides the banner while the news tab is shown with homeReady set and homeNavDepth above 0; in
     * every other case it shows or hides the banner by whether the network is connected.
     */
    public final void updateNetworkBanner() {
        if (homeReady && currentTab == 0 && homeNavDepth > 0) {
            showNoNetworkBanner(false);
        } else {
            showNoNetworkBanner(!NewsUtils.isNetworkConnected(this));
        }
    }

    /**
     * Shows the mini player view when the caller says a player exists and the view was inflated;
     * it never hides or stops anything.
     */
    public final void stopAudioPlayer(boolean playerIsRunning) {
        if (playerIsRunning) {
            if (audioPlayerView != null) {
                audioPlayerView.show();
            }
        }
    }

    /**
     * Loads the remote icons and titles of the four bottom tabs and applies them.
     *
     * @param mainTabConfig one entry per tab, in tab order
     */
    @AnyThread
    public void applyMainTabConfig(List<MainTabConfig> mainTabConfig) {
        if (mainTabConfig == null) {
            return;
        }

        // Exactly four entries are required, one per tab; any other size leaves every tab
        // unchanged.
        final int size = mainTabConfig.size();
        if (size != 4) {
            return;
        }

        // Tab ids in menu order; zip pairs the i-th id with the i-th config, so the config order
        // must match.
        final List<Integer> ids = new ArrayList<>();
        ids.add(R.id.tab_news);
        ids.add(R.id.tab_explore);
        ids.add(R.id.tab_message);
        ids.add(R.id.tab_me);

        Observable.zip(
                        Observable.fromIterable(ids),
                        Observable.fromIterable(mainTabConfig)
                                .map(mainTabConfig1 -> {
                                    // Glide's submit().get() blocks until the image loads, so this
                                    // map has to run off the main thread. A failed load throws,
                                    // which ends the stream in the empty onError; tabs already
                                    // updated keep their new icons and the rest keep the old ones.
                                    String icon = mainTabConfig1.getIcon();
                                    String unselectIcon = mainTabConfig1.getUnselectIcon();

                                    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                                    Drawable drawable = Glide.with((Context) this)
                                            .load(icon)
                                            .apply(requestOptions)
                                            .submit()
                                            .get();
                                    // With an unselected icon, a StateListDrawable shows that icon
                                    // when the tab is not selected and the main icon when it is;
                                    // without one, the main icon is used in both states.
                                    if (!TextUtils.isEmpty(unselectIcon)) {
                                        Drawable unSelected = Glide.with((Context) this)
                                                .load(unselectIcon)
                                                .apply(requestOptions)
                                                .submit()
                                                .get();
                                        StateListDrawable stateListDrawable = new StateListDrawable();
                                        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, unSelected);
                                        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
                                        drawable = stateListDrawable;
                                    }
                                    return new Pair<>(mainTabConfig1.getText(), drawable);
                                }),
                        (id, tabConfig) -> new Pair<>(id, tabConfig))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Observer<Pair<Integer, Pair<String, Drawable>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Pair<Integer, Pair<String, Drawable>> integerPairPair) {
                        // Each pair reaches onNext on the thread that touches views. The first one
                        // marks icons as loaded, so the normal and refresh home icon swap stops
                        // from then on.
                        iconsLoaded = true;
                        Integer integer = integerPairPair.first;
                        Pair<String, Drawable> stringDrawablePair = integerPairPair.second;
                        // The image is set on the item view's R.id.icon child rather than through
                        // the menu item, and an id with no view on screen is skipped.
                        View itemView = findViewById(integer);
                        if (itemView == null) {
                            return;
                        }
                        ImageView imageView = itemView.findViewById(R.id.icon);
                        if (null != imageView) {
                            imageView.setImageDrawable(stringDrawablePair.second);
                        }
                        MenuItem menuItem = bottomNavigation.getMenu().findItem(integer);
                        if (null != menuItem) {
                            CharSequence title = stringDrawablePair.first;
                            menuItem.setTitle(title);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Switches the home tab between its normal and its refresh look, unless remote tab icons are in use.
     *
     * @param show true for the refresh look, false for the normal one
     */
    public void updateHomeTabIcon(boolean show) {
        if (iconsLoaded) {
            return;
        }
        MenuItem home = bottomNavigation.getMenu().findItem(R.id.tab_news);
        int selected = bottomNavigation.getSelectedItemId();

        // The refresh look is applied only while the news tab is selected; the normal look is
        // always restored when asked, unless remote icons are loaded.
        if (show) {
            if (R.id.tab_news != selected) {
                return;
            }
        }
        if (!show) {
            home.setIcon(R.drawable.selector_home_bottom);
            home.setTitle(R.string.home);

        } else {
            home.setIcon(R.drawable.selector_refresh_bottom);
            home.setTitle(R.string.refresh);
        }
    }

    /**
     * Request 1 with RESULT_OK fetches account info again, and MainRefreshCallback handles the
     * result. Request 1006 (history) resets the me badge to AppConfig.initCount whatever the
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                AccountHelper.getInstance().fetchAccountInfo(new MainRefreshCallback(this));
            }
        }
        if (requestCode == 1006) {
            setMeBadgeCount(AppConfig.initCount);
        }
    }


    /**
     * Undoes what onCreate installed: disposes the bus subscriptions, unregisters the receiver
     * (errors ignored), removes the foreground listener and clears the push listener. It also
     * empties the exposure caches so IDs recorded in this session are not kept.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeCompositeIfActive(disposables);
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
            } catch (Exception e) {
                // ignore
            }
        }

        // The tracker is created if missing only so that instance is non-null for the remove call
        // below.
        if (ForegroundTracker.instance == null) {
            Context applicationContext = getApplicationContext();
            if (applicationContext instanceof Application) {
                ForegroundTracker.init((Application) applicationContext);
            }
        }
        ForegroundTracker.instance.listeners.remove(this);

        PushDataHandler.Holder.INSTANCE.pushListener = null;
        ExposureCache exposureCache = ExposureCache.getInstance();
        // Each stored ID list is cleared before the map itself is cleared.
        for (Integer key : exposureCache.exposedIds.keySet()) {
            LinkedList<String> exposedIds = exposureCache.exposedIds.get(key);
            if (exposedIds != null) {
                exposedIds.clear();
            }
        }
        exposureCache.exposedIds.clear();
        ExposureReporter.reportedIds.clear();
    }

    /**
     * A positive count puts a red dot at the end of the history entry and tells the me fragment to
     * show its content marker; zero or a negative count removes both. The me fragment is skipped
     * while it doesn't exist.
     */
    public final void setMeBadgeCount(int count) {
        if (count > 0) {
            hasUnreadMe = true;
            historyText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.red_circle, 0);
            if (meFragment != null) {
                meFragment.setContentVisible(true);
            }
        } else {
            hasUnreadMe = false;
            historyText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            if (meFragment != null) {
                meFragment.setContentVisible(false);
            }
        }
    }

    /**
     * Showing inflates the banner on first use, reports a nonetwork event, makes it visible with a
     * tap that opens settings, and slides it to translation 0 over 200 ms. Hiding does nothing if
     * it was never inflated.
     */
    public final void showNoNetworkBanner(boolean show) {
        if (show) {
            if (noNetworkView == null) {
                noNetworkView = ((ViewStub)findViewById(R.id.no_network_show_view)).inflate();
            }
            Report.Builder noNetworkBuilder = new Report.Builder();
            noNetworkBuilder.action = "nonetwork";
            Report reportButton = noNetworkBuilder.build();
            Analytics.reportOrQueue(reportButton);
            noNetworkView.setVisibility(View.VISIBLE);
            noNetworkView.setOnClickListener(view -> {
                Report.Builder builder = new Report.Builder();
                builder.action = "button_click";
                builder.refer = "time_out_gosettings";
                Report report = builder.build();
                Analytics.reportOrQueue(report);
                // The tap tries the wireless settings screen and falls back to general settings if
                // no activity handles that action.
                try {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                } catch (Exception e) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
            });

            noNetworkView.animate()
                    .translationY(0)
                    .setDuration(200)
                    .setInterpolator(new LinearInterpolator())
                    .start();

        } else if (noNetworkView != null) {
            // Hiding targets a downward slide by the banner's height plus its bottom margin, for
            // example 48 + 16 = 64 px, so it starts fully below its slot the next time it slides
            // in. Visibility and the click listener are cleared at once.
            int margin = ((ConstraintLayout.LayoutParams)noNetworkView.getLayoutParams()).bottomMargin;
            noNetworkView.animate()
                    .translationY(noNetworkView.getHeight() + margin)
                    .setDuration(200)
                    .setInterpolator(new LinearInterpolator())
                    .start();

            noNetworkView.setVisibility(View.GONE);
            noNetworkView.setOnClickListener(null);
        }
    }

    /**
     * Adds a hide for each tab fragment that exists to the given transaction; the caller adds or
     * shows the chosen fragment and commits.
     */
    public final void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (exploreFragment != null) {
            transaction.hide(exploreFragment);
        }
        if (inboxMainFragment != null) {
            transaction.hide(inboxMainFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    @Override
    public void onBecameBackground() {
        // On Wi-Fi, preload the images and videos of the articles already shown
        if ("WIFI".equals(NewsUtils.getNetworkType()) && !RestrictChannels.isRestricted()) {
            // The loop stops at the first item that is not a ListArticle, so only the leading run
            // of articles is preloaded; every article's publisher logo is preloaded first.
            items:
            for (BaseData item : ArticleListRepository.shownBaseData) {
                if (!(item instanceof ListArticle)) {
                    break;
                }
                ListArticle article = (ListArticle) item;
                int type = article.getType();
                List<MicroBlog> microBlog = article.microblogVOS;
                ArticleSource publisher = article.publisher;
                if (publisher != null) {
                    AppUtils.preloadImage(publisher.authorLogo);
                }

                // Type 6 preloads the first video's cover, and a null first video ends the whole
                // scan through the items label. Type 4 preloads each video's gif, or its first
                // cover when the gif is empty. Type 7 preloads the first image, type 150 the
                // background, and type 15 each microblog share image.
                switch (type) {
                    case 6:
                        if (article.videos == null || article.videos.isEmpty()) {
                            break;
                        }
                        ListVideo video = article.videos.get(0);
                        if (video == null) {
                            break items;
                        }
                        if (video.coverUrls != null && !video.coverUrls.isEmpty()) {
                            AppUtils.preloadImage(video.coverUrls.get(0));
                        }
                        break;
                    case 4:
                        if (article.videos != null && !article.videos.isEmpty()) {
                            for (ListVideo listVideo: article.videos) {
                                if (TextUtils.isEmpty(listVideo.gifUrl)) {
                                    if (listVideo.coverUrls != null && listVideo.coverUrls.size() > 0) {
                                        AppUtils.preloadImage(listVideo.coverUrls.get(0));
                                    }
                                } else {
                                    AppUtils.preloadImage(listVideo.gifUrl);
                                }
                            }
                        }
                        break;
                    case 7:
                        if (!CollectionUtils.isEmpty(article.imgUrls)) {
                            AppUtils.preloadImage(article.imgUrls.get(0));
                        }
                        break;
                    case 150:
                        if (!TextUtils.isEmpty(article.backgroundPic)) {
                            AppUtils.preloadImage(article.backgroundPic);
                        }
                        break;
                    case 16: {
                        if (microBlog == null || microBlog.size() <= 0) {
                            break;
                        }
                        MicroBlog mb = microBlog.get(0);
                        MediaPreloader preloader = MediaPreloader.getInstance();
                        // Type 16 resets the preloader, then prepares a download of the first
                        // microblog's media unless the session already has a download for that
                        // URI; any pending prepare task is released first. The thumbnail is
                        // preloaded either way.
                        preloader.reset();
                        PreloadSession session = preloader.session;
                        // A missing title is replaced with the string "title" for the prepare
                        // task.
                        String title = article.title != null ? article.title : "title";
                        Uri uri = Uri.parse(mb.originUrl);
                        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(BaseApplication.instance);
                        if (session.downloads.get(uri) == null) {
                            PreloadSession.PrepareTask pendingTask = session.pendingTask;
                            if (pendingTask != null) {
                                pendingTask.downloadHelper.release();
                            }
                            // ExoPlayer's inferred types 0 to 3 are DASH, SmoothStreaming, HLS and
                            // other (progressive). Any other value throws IllegalStateException,
                            // which leaves onBecameBackground without running the offline step
                            // below.
                            int contentType = Util.inferContentType(uri, null);
                            DownloadHelper helper;
                            if (contentType == 0) {
                                helper = DownloadHelper.forDash(BaseApplication.instance, uri, session.dataSourceFactory, renderersFactory);
                            } else if (contentType == 1) {
                                helper = DownloadHelper.forSmoothStreaming(BaseApplication.instance, uri, session.dataSourceFactory, renderersFactory);
                            } else if (contentType == 2) {
                                helper = DownloadHelper.forHls(BaseApplication.instance, uri, session.dataSourceFactory, renderersFactory);
                            } else if (contentType == 3) {
                                helper = DownloadHelper.forProgressive(BaseApplication.instance, uri);
                            } else {
                                throw new IllegalStateException("Unsupported type: " + contentType);
                            }
                            // The new task is stored as pendingTask, so a later type-16 article
                            // releases its helper before starting its own.
                            session.pendingTask = session.new PrepareTask(null, helper, title);
                        }
                        AppUtils.preloadImage(mb.thumbnail);
                    }
                    break;
                    case 15:
                        if (microBlog != null && microBlog.size() > 0) {
                            for (MicroBlog mb : microBlog) {
                                // The second argument is true when the article has more than one
                                // microblog entry.
                                String imagePath = NewsUtils.getMicroBlogShareImage(mb, microBlog.size() != 1);
                                AppUtils.preloadImage(imagePath);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Unless the offline mode is "none", the capacity is refreshed; the stored item count is
        // then read on the offline work executor and passed to cacheMore on the result executor.
        OfflineCacheManager manager = OfflineCacheManager.getInstance();
        if (!"none".equals(CountryManager.getOfflineMode())) {
            OfflineCapacity.refresh();
            String.format("capacity: %d, today cache: %d, today limit: %d", OfflineCapacity.getCapacity(),
                    OfflineCapacity.getTodayCache(), (int) FirebaseRemoteConfig.getInstance().getLong("offline_daily_max_cnt"));
            Observable.fromCallable(ListOfflineRepository.get(BaseApplication.instance)::getCount)
                    .subscribeOn(Schedulers.from(OfflineCacheManager.workExecutor))
                    .observeOn(Schedulers.from(OfflineCacheManager.resultExecutor))
                    .subscribe(count -> manager.cacheMore(count));
        }
    }

    @Override
    public void onBecameForeground() {

    }

    /**
     * Inner receiver so it can reach this activity. An exception while handling the broadcast is
     * swallowed so it cannot crash the app.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    refreshNetworkStatus(MainActivity.this);
                    // On any connectivity change the banner is updated, and when the network type
                    // is not WIFI AppUtils.resumeDownloads() is called.
                    if (!"WIFI".equals(NewsUtils.getNetworkType())) {
                        AppUtils.resumeDownloads();
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Static entry point used by the receiver; it only forwards to updateNetworkBanner.
     */
    public static void refreshNetworkStatus(final MainActivity activity) {
        activity.updateNetworkBanner();
    }

    /**
     * Static entry point used by the unread callback on the UI thread; it only forwards to
     * setMeBadgeCount.
     */
    public static void applyMeBadgeCount(MainActivity activity, int count) {
        activity.setMeBadgeCount(count);
    }

    /**
     * Opens the main screen on the news tab (extra 1) and the for_you channel, which
     * handleIncomingIntent applies when the intent carries no data.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
        intent.putExtra("default_channel_item", "for_you");
        context.startActivity(intent);
    }

    /**
     * Writes one of two remote config intervals as decimal text into a file in the app's private
     * indicators directory. For example, an interval of 30 writes the two bytes "30". The stream
     * replaces any earlier content, I/O errors are only printed, and the stream is always closed.
     */
    public static void writeIndicatorInterval(final MainActivity context) {
        long intervalModern = FirebaseRemoteConfig.getInstance().getLong("autokill_interval");
        long intervalLegacy = FirebaseRemoteConfig.getInstance().getLong("autokill_interval9");
        File indicatorDir = context.getDir("indicators", Context.MODE_PRIVATE);
        File indicatorFile = new File(indicatorDir, "indicator_p_interval");
        FileOutputStream outputStream = null;
        try {
            if (!indicatorFile.exists()) {
                indicatorFile.createNewFile();
            }
            outputStream = new FileOutputStream(indicatorFile);
            // Android 9 and below use their own interval
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                outputStream.write(String.valueOf(intervalLegacy).getBytes());
            } else {
                outputStream.write(String.valueOf(intervalModern).getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

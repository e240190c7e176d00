package com.fentedex.news;

import android.app.Application;

import androidx.work.Configuration;

import app.ads.AdManager;
import app.ads.AppConfig;
import app.athena.monitor.SystemEventReceiver;
import app.config.ChannelInfo;
import app.push.PushReceiver;
import app.receiver.HotSearchReceiver;
import app.receiver.ReportReceiver;
import app.country.CountryManager;
import app.rx.ForegroundTracker;
import app.rx.HandlerUtils;
import app.swipeback.ui.ActivityStack;
import app.tracking.HourlyReporter;
import app.tracking.SessionTracker;
import com.fentedex.news.daemon.PeriodicWorker;
import com.google.firebase.FirebaseApp;
import com.netease.plugin.datacollection.DataCollection;
import com.netease.plugin.datacollection.service.DataCollectionCustomService;
import com.netease.plugin.datacollection.service.NewsDataService;
import com.netease.tech.baseservice.AppInfoService;
import com.netease.tech.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBus;
import com.netease.tech.uibus.UIBusService;

import app.news.main.image.AvatarLoader;
import app.news.main.image.GlideAvatarLoader;
import app.plugin.AppUriRouter;
import app.services.AppInfo;
import app.services.HostAppInfo;

import app.base.BaseApplication;

/**
 * The application named in the manifest.
 */
public class App extends BaseApplication implements Configuration.Provider {
    /** When the process started (the class loads with the application); the splash zeroes it once reported. */
    public static long appStartTime = System.currentTimeMillis();

    /**
     * Starts what the rest of the app expects to be running: the main-thread handler, the build's
     * region, the channel info, Firebase and the remote config, the foreground tracker with its
     * session listener, AdMob (when the remote config turns it on), the sampled hourly heartbeat,
     * and the activity stack the swipe-back helper reads.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        HandlerUtils.initMainHandler();
        CountryManager.setCountryCode("gh");
        ChannelInfo.init(this);
        FirebaseApp.initializeApp(this);
        AppConfig.fetchRemoteConfig();
        ForegroundTracker.init(this).addListener(new SessionTracker());
        AdManager.initAdMob(this);
        HourlyReporter.runIfSampled();
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        initApp(this);
        // the app's own broadcast receivers (pushes and new push tokens, the hot-search list of the
        // keep-alive notification, report events and screen-on, the tracker's screen, network and
        // location events) and the hourly offline-push worker
        PushReceiver.register(this);
        HotSearchReceiver.registerHotSearchReceiver(this);
        ReportReceiver.registerReportReceiver(this);
        SystemEventReceiver.register(this);
        PeriodicWorker.schedulePeriodicWork();
    }

    /**
     * Registers the services the host provides to its modules (the UIBus with the host's routes,
     * app facts, the image loader, data collection), then starts each module app named in
     * appClassNames with initApp and onSetup.
     */
    @Override
    public void initApp(Application application) {
        UIBus uiBus = new UIBus(application);
        PluginUtils.registerService(UIBusService.class, uiBus);
        HostAppInfo appInfo = new HostAppInfo();
        PluginUtils.registerService(AppInfo.class, appInfo);
        PluginUtils.registerService(AppInfoService.class, appInfo);
        PluginUtils.registerService(AvatarLoader.class, new GlideAvatarLoader());
        PluginUtils.registerService(com.netease.plugin.webcontainer.service.WebViewWrapperService.class,
                new com.netease.plugin.webcontainer.service.WebViewBridge());
        DataCollection dataCollection = new DataCollection();
        PluginUtils.registerService(NewsDataService.class, dataCollection);
        PluginUtils.registerService(DataCollectionCustomService.class, dataCollection);
        for (String className : appClassNames) {
            try {
                BaseApplication module = (BaseApplication) Class.forName(className).newInstance();
                module.initApp(application);
                module.onSetup();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(className, e);
            }
        }
        // The modules' routes come first; the host's take the morebuzz:// hosts they leave.
        uiBus.addRouter(new AppUriRouter());
    }

    /** WorkManager starts on its first use with the default configuration. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}

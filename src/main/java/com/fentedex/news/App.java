package com.fentedex.news;

import android.app.Application;

import androidx.work.Configuration;

import app.ads.AppConfig;
import app.config.ChannelInfo;
import app.push.PushReceiver;
import app.receiver.HotSearchReceiver;
import app.receiver.ReportReceiver;
import app.country.CountryManager;
import app.rx.ForegroundTracker;
import app.rx.HandlerUtils;
import app.swipeback.ui.ActivityStack;
import app.tracking.SessionTracker;
import com.fentedex.news.daemon.PeriodicWorker;
import com.google.firebase.FirebaseApp;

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
     * session listener, and the activity stack the swipe-back helper reads.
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
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        initApp(this);
    }

    /**
     * The app's own broadcast receivers (pushes and new push tokens, the hot-search list of the
     * keep-alive notification, report events and screen-on) and the hourly offline-push worker.
     */
    @Override
    public void initApp(Application application) {
        PushReceiver.register(application);
        HotSearchReceiver.registerHotSearchReceiver(application);
        ReportReceiver.registerReportReceiver(application);
        PeriodicWorker.schedulePeriodicWork();
    }

    /** WorkManager starts on its first use with the default configuration. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}

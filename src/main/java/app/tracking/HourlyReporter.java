/*
 * Sends a heartbeat report with device, network and background-restriction details for a sampled
 * share of installs. runIfSampled decides whether to start, and each run then re-posts itself on a
 * main-looper handler every 30 minutes.
 */
package app.tracking;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.installation.DataUtils;
import app.installation.InstallationId;
import app.rx.NetworkUtil;

import com.fentedex.common.report.Report;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * 定时点报
 */
public class HourlyReporter implements Runnable {

    public final Handler handler;
    public HourlyReporter() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static void runIfSampled() {
        long sampling = FirebaseRemoteConfig.getInstance().getLong("samplingRate");
        String cachedId = InstallationId.getInstance().getInstallationId();
        // A rate of 0 or a missing installation id turns reporting off. Otherwise the id value
        // modulo 10 must not exceed the rate: with rate 3, a value of 1232 runs and 1234 does not.
        if (sampling == 0 || cachedId == null || DataUtils.toLong(cachedId) % 10 > sampling) {
            return;
        }
        new HourlyReporter().run();
    }

    @Override
    public void run() {
        // check background restriction and app standby bucket
        boolean backgroundRestricted = false;
        // Reported unchanged below API 28 or when the lookup fails; background restriction
        // likewise defaults to false.
        int standbyBucket = UsageStatsManager.STANDBY_BUCKET_RARE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (BaseApplication.instance != null) {
                // Separate try blocks let one lookup fail while the other still reports a real
                // value.
                try {
                    ActivityManager activityManager = (ActivityManager) BaseApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
                    backgroundRestricted = activityManager.isBackgroundRestricted();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    UsageStatsManager usageStatsManager = (UsageStatsManager) BaseApplication.instance
                            .getSystemService(Context.USAGE_STATS_SERVICE);
                    standbyBucket = usageStatsManager.getAppStandbyBucket();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }

        Report report = new Report.Builder()
                .setKey(String.valueOf(Build.VERSION.SDK_INT))
                .setEventSource(Build.BOARD)
                .setExtra2(Build.BRAND)
                .setEventParam(NetworkUtil.getNetworkType())
                .setEventPage("action_hb_hour")
                .setExtra7(String.valueOf(backgroundRestricted))
                .setExtra6(String.valueOf(standbyBucket))
                .build();
        Analytics.reportOrQueue(report);

        // 30分钟后再次点报
        handler.removeCallbacks(this);
        // Removing pending callbacks first keeps this instance to one pending run if run is called
        // again early; 30 × 60000 ms is 1,800,000 ms. Each runIfSampled call creates a new
        // instance with its own schedule.
        handler.postDelayed(this, 30 * 60000);

    }
}

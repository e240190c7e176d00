/*
 * Tracks foreground sessions for reporting. onBecameForeground records the start time, connection
 * type, signal level and traffic counters. onBecameBackground turns these into a session_end
 * report, starts a short-timeout network test reported as net_test through NetTestConsumer, and
 * schedules memory cleanup. The fields carry state from one foreground call to the next background
 * call, so their values are meaningful only in that order.
 */
package app.tracking;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import app.analytics.Analytics;
import app.base.BaseApplication;
import app.config.ChannelInfo;
import app.helper.AppUtils;
import app.network.ServiceFactory;
import app.push.notify.NewsUtils;
import app.rx.ForegroundTracker;
import app.rx.HandlerUtils;
import app.rx.RxSchedulers;
import app.rx.SharedPrefsHelper;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.report.Report;
import com.fentedex.news.App;
import com.fentedex.news.network.ApiService;
import com.bumptech.glide.Glide;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 會話獲取
 */

public class SessionTracker implements ForegroundTracker.ForegroundListener {

    /**
     * Set at construction, so a background event that comes before any foreground event still gets
     * a duration, measured from object creation.
     */
    public long foregroundTime = System.currentTimeMillis();
    /**
     * Holds the value of NewsUtils.getNetworkType() taken at session start; it is reported as the
     * event content id.
     */
    public String sessionId = NewsUtils.getNetworkType();
    /**
     * Signal value taken at session start. On mobile it is set 5 s later, so it stays null if the
     * first session ends sooner.
     */
    public String networkType;
    /**
     * Traffic counters at session start; they are subtracted at the end to get this session's
     * usage.
     */
    public long lastRxBytes;
    public long lastTxBytes;
    /**
     * Built on the first background event and reused after that.
     */
    public Retrofit retrofit;

    @Override
    public void onBecameBackground() {
        // Milliseconds since the last foreground event; reported below in whole seconds.
        long duration = System.currentTimeMillis() - foregroundTime;
        long rxBytes = 0;
        long txBytes = 0;
        try {
            // If TrafficStats throws, both deltas stay 0.
            rxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid()) - lastRxBytes;
            txBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid()) - lastTxBytes;
        } catch (Exception e) {
            //ignored
        }
        String currentNetworkType = NewsUtils.getNetworkType();
        String networkTypeAndSignal;
        // Mobile connections report NewsUtils.getThemeIndex() as their signal and others the Wi-Fi
        // signal level, the same choice made at session start.
        if (NewsUtils.isMobileNetworkType(currentNetworkType)) {
            networkTypeAndSignal = String.valueOf(NewsUtils.getThemeIndex());
        } else {
            networkTypeAndSignal = String.valueOf(NewsUtils.getWifiSignalLevel());
        }

        String dataSaver = NewsUtils.getDataSaverStatus();

        // Stays null below API 28 or without the service and becomes an empty string below;
        // buckets not listed here are reported by their number.
        String appStandbyBucket = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) BaseApplication.instance
                    .getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager != null) {
                int standbyBucket = usageStatsManager.getAppStandbyBucket();
                switch (standbyBucket) {
                    case UsageStatsManager.STANDBY_BUCKET_ACTIVE:
                        appStandbyBucket = "active";
                        break;
                    case UsageStatsManager.STANDBY_BUCKET_WORKING_SET:
                        appStandbyBucket = "working_set";
                        break;
                    case UsageStatsManager.STANDBY_BUCKET_FREQUENT:
                        appStandbyBucket = "frequent";
                        break;
                    case UsageStatsManager.STANDBY_BUCKET_RARE:
                        appStandbyBucket = "rare";
                        break;
                    default:
                        appStandbyBucket = String.valueOf(standbyBucket);
                        break;
                }
            }
        }

        if (dataSaver == null) {
            dataSaver = "";
        }
        if (appStandbyBucket == null) {
            appStandbyBucket = "";
        }

        // Joined as data saver, battery optimization state and bucket; with no data saver status
        // and no bucket, it reads "/" + state + "/".
        String reportExtra = dataSaver + "/" + NewsUtils.getBatteryOptimizationState() + "/" + appStandbyBucket;

        // Start time for the network test, so the net_test duration covers the request in
        // milliseconds.
        long networkCheckStartTime = System.currentTimeMillis();
        // 測速
        if (retrofit == null) {
            OkHttpClient.Builder clientBuilder = AppUtils.getHttpClient().newBuilder();
            clientBuilder.callTimeout(5, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS);
            // A copy of the shared builder, so the app's own Retrofit never takes this 5 s client.
            retrofit = ServiceFactory.retrofitBuilder.build().newBuilder()
                    .client(clientBuilder.build())
                    .build();
        }
        // firstOrError keeps only the first emission and turns an empty stream into an error, so
        // each background event gives one net_test report. The arguments map the network type to
        // event source, the signal to extra1 and reportExtra to extra9.
        retrofit.create(ApiService.class).pullNotificationMessage()
                .compose(RxSchedulers.ioToIoTransformer())
                .firstOrError()
                .subscribe(new NetTestConsumer(currentNetworkType, networkTypeAndSignal, networkCheckStartTime, reportExtra));

        // The key is the simple class name of the activity in front, or empty if there is none.
        // The byte deltas are shifted right by 10 to give kibibytes, so 5,242,880 bytes becomes
        // 5120, and the duration is in seconds, so 125,400 ms becomes 125.
        Report e = new Report.Builder()
                .setEventSource(currentNetworkType)
                .setEventParam(networkType + '/' + networkTypeAndSignal)
                .setEventContentId(sessionId)
                .setEventPage("session_end")
                .setKey(ForegroundTracker.getInstance().getForegroundActivity() == null ? "" :
                        ForegroundTracker.getInstance().getForegroundActivity().getClass().getSimpleName())
                .setDuration(duration / 1000)
                .setExtra1(String.valueOf(AppUtils.maxBandwidth))
                .setExtra2(AppUtils.getDownloadSpeedText())
                .setExtra3(TextUtils.isEmpty(ChannelInfo.prebuiltChannel) ? ChannelInfo.channel : ChannelInfo.prebuiltChannel)
                .setExtra6(String.valueOf(rxBytes >> 10))
                .setExtra7(String.valueOf(txBytes >> 10))
                .setExtra9(reportExtra)
                .build();
        Analytics.reportOrQueue(e);

        // Reset after reporting so the next session's maximum bandwidth starts from zero.
        AppUtils.maxBandwidth = 0;

        // After a minute, image memory is cleared only if the app is still in the background, so a
        // quick return keeps the cache.
        HandlerUtils.postMainDelayed(() -> {
            if (ForegroundTracker.getInstance().isInBackground()) {
                Glide.get(App.getContext()).clearMemory();
            }
        }, 60000);
    }

    @Override
    public void onBecameForeground() {
        foregroundTime = System.currentTimeMillis();
        sessionId = NewsUtils.getNetworkType();

        // On mobile the signal is read after 5 s; on Wi-Fi it is read at once.
        if (NewsUtils.isMobileNetworkType(sessionId)) {
            HandlerUtils.postMainDelayed(() -> networkType = String.valueOf(NewsUtils.getThemeIndex())
                    , 5000);
        } else {
            networkType = String.valueOf(NewsUtils.getWifiSignalLevel());
        }
        try {
            // Baselines for the traffic deltas; if the read fails, the previous values stay.
            lastRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
            lastTxBytes = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After 1.5 s the badge is updated, then both stored badge counts are set to zero.
        HandlerUtils.postMainDelayed(() -> {
            AppUtils.updateBadge(BaseApplication.instance);
            SharedPreferences sp = SharedPrefsHelper.getBadgePrefs();
            sp.edit()
                    .putInt("badge_count_of_reply", 0)
                    .putInt("badge_count_of_push", 0)
                    .apply();
        }, 1500);
    }

    public static void reportNetTest(String channelId, String progress, long startTime, String sid,
                               BaseResponse response, Throwable throwable) throws Exception {
        String errorCode = null;
        // errorCode stays null on success, so an empty extra2 marks a successful test.
        if (throwable != null) {
            errorCode = NewsUtils.getErrorName(throwable);
        }

        // The duration here is raw milliseconds, unlike session_end, which reports seconds.
        Report e = new Report.Builder()
                .setEventSource(channelId) // 1.网络类型
                .setEventPage("net_test")
                .setExtra2(errorCode) //2.错误码
                .setExtra1(progress) //3.信号
                .setDuration(System.currentTimeMillis() - startTime)
                .setExtra9(sid)
                .build();
        Analytics.reportOrQueue(e);
    }
}

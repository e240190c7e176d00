/*
 * Builds Bundle payloads for two sinks: Firebase Analytics events through logEvent and
 * logTokenMessage, and uploads to the plugin NewsDataService. The deprecated reportNewsAction
 * overloads all end in reportNewsActionFull, which fills absent arguments with null or 0 and drops
 * the event when the plugin service is missing. reportOrQueue instead holds Report objects in
 * pendingReports until a later call finds the service, then sends each through uploadReport. Each
 * upload adds user, installation id, country, version and channel values, read from their
 * singletons at send time.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import app.base.BaseApplication;
import app.account.AccountHelper;
import app.config.ChannelInfo;
import app.config.UrlConfig;
import app.country.CountryManager;
import app.installation.InstallationId;
import app.rx.NetworkUtil;

import com.fentedex.common.report.Report;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.netease.plugin.datacollection.service.NewsDataService;
import com.netease.tech.plugin.utils.PluginUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Analytics {

    /**
     * Reports waiting for NewsDataService. It is a copy-on-write list because reportOrQueue may
     * run on any thread, and its loop removes entries while iterating a snapshot.
     */
    public static final List<Report> pendingReports = new CopyOnWriteArrayList<>();

    /**
     * Reads params as key/value pairs. A pair with a null key or value is skipped, and a trailing
     * key without a value is dropped. Integer and Long keep their type; anything else is stored
     * through toString. For example, logEvent("open", "tab", 3, "src", null, "x") gives a bundle
     * holding only tab=3. A null params array sends a null bundle, while a call with no params
     * gives an empty array and so an empty bundle.
     */
    public static void logEvent(@Size(max = 40, min = 1) String event, Object... params) {
        Bundle bundle = null;
        if (params != null) {
            bundle = new Bundle();
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i] != null && params[i + 1] != null) {
                    if (params[i + 1] instanceof Integer) {
                        bundle.putInt(params[i].toString(), (int) params[i + 1]);
                    } else if (params[i + 1] instanceof Long) {
                        bundle.putLong(params[i].toString(), (long) params[i + 1]);
                    } else {
                        bundle.putString(params[i].toString(), params[i + 1].toString());
                    }
                }
            }
        }
        FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent(event, bundle);
    }

    /**
     * Sends the push token split into token_0, token_1 and so on. It adds the installation id,
     * device model, brand, SDK level and network type as strings, all under one fixed Firebase
     * event.
     */
    public static void logTokenMessage(String token) {
        Bundle bundle = new Bundle();
        putChunkedToken(bundle, token, 0);
        bundle.putString("gaid", InstallationId.getInstance().getInstallationId());
        bundle.putString("model", Build.MODEL);
        bundle.putString("brand", Build.BRAND);
        bundle.putString("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        bundle.putString("network", NetworkUtil.getNetworkType());
        FirebaseAnalytics.getInstance(BaseApplication.instance).logEvent("event_firebase_token_message", bundle);
    }

    // splits the token into parts of at most 100 characters
    public static void putChunkedToken(Bundle bundle, String token, int index) {
        // A null or empty token adds no keys.
        if (TextUtils.isEmpty(token))
            return;
        // Each call takes off 100 characters and recurses with the next index. A 250-character
        // token gives token_0 and token_1 of 100 characters each and token_2 of 50. A token of
        // exactly 100 characters stays in token_0 alone.
        if (token.length() > 100) {
            bundle.putString("token_" + index, token.substring(0, 100));
            putChunkedToken(bundle, token.substring(100), index + 1);
        } else {
            bundle.putString("token_" + index, token);
        }
    }

    /**
     * 获取ft、info_ft的埋点
     */
    @Deprecated
    public static void reportNewsAction(final String tabId, @Nullable String itemId, final String sourceType, @NonNull final String action, @Nullable final String refer) {
        // Passes intervalTime 0, so no readTime is sent.
        reportNewsActionWithTime(tabId, itemId, sourceType, action, refer, 0);
    }

    @Deprecated
    public static void reportNewsActionNoTime(@Nullable String itemId, final String sourceType, @NonNull final String action, @Nullable final String refer) {
        reportNewsActionWithTime(null, itemId, sourceType, action, refer, 0);
    }

    @Deprecated
    public static void reportNewsActionWithTime(final String tabId, final String itemId, final String sourceType, final String action, final String refer, final long intervalTime) {
        reportNewsActionFull(tabId, itemId, sourceType, action, refer, intervalTime, null);
    }

    @Deprecated
    public static void reportNewsActionFull(final String tabId, final String itemId, final String sourceType, final String action, final String refer, final long intervalTime, final String actionParam) {
        if (UrlConfig.isTest) {
            String log = String.format("|ft:%20s |Id: %28s |type: %s |act: %14s |refer: %20s |time: %7s |actParam: %10s |", tabId, itemId, sourceType, action, refer, intervalTime, actionParam);
        }
        NewsDataService newsDataService = PluginUtils.getService(NewsDataService.class);
        // Without the plugin service the event is dropped, unlike reportOrQueue, which keeps it
        // for later.
        if (newsDataService == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // userId is added only while an account id is known; the other keys go in even when their
        // values are null.
        if (AccountHelper.getInstance().userId != null) {
            bundle.putString("userId", AccountHelper.getInstance().userId);
        }
        bundle.putString("deviceId", InstallationId.getInstance().getInstallationId());
        bundle.putString("itemId", itemId);
        bundle.putString("sourceType", sourceType);
        bundle.putString("fT", tabId);
        bundle.putString("action", action);
        bundle.putString("actionParam", actionParam);
        // readTime is added only for a positive interval, so the 0 passed by the shorter overloads
        // leaves the key out.
        if (intervalTime > 0)
            bundle.putString("readTime", String.valueOf(intervalTime));
        bundle.putString("operId", CountryManager.getCountryId());
        bundle.putString("version", ChannelInfo.getVersionName());
        bundle.putString("referrer", refer);
        bundle.putString("channel", ChannelInfo.getChannel());
        newsDataService.uploadNewsData(bundle);
    }

    /**
     * Uploads the new report first and only then drains pendingReports, so queued reports reach
     * the service after the one that triggered the flush. The loop walks a snapshot of the
     * copy-on-write list, so removing each entry after its upload does not disturb it. When the
     * service lookup returns null, the report is only queued and nothing is sent.
     */
    @AnyThread
    public static void reportOrQueue(Report report) {
        NewsDataService newsDataService = PluginUtils.getService(NewsDataService.class);
        if (newsDataService == null) {
            pendingReports.add(report);
            return;
        }
        uploadReport(report, newsDataService);
        if (pendingReports.size() > 0) {
            for (Report pendingReport : pendingReports) {
                uploadReport(pendingReport, newsDataService);
                pendingReports.remove(pendingReport);
            }
        }
    }

    /**
     * Copies every Report field into the bundle by name, so a field left null on the Report is
     * sent as a null value rather than omitted. value always goes in as a long. Adds versionCode,
     * gaid and carrier to the session fields used by reportNewsActionFull.
     */
    public static void uploadReport(Report report, NewsDataService newsDataService) {
        if (UrlConfig.isTest) {
            String log = report.toString();
        }

        Bundle bundle = new Bundle();
        if (AccountHelper.getInstance().userId != null) {
            bundle.putString("userId", AccountHelper.getInstance().userId);
        }
        bundle.putString("deviceId", InstallationId.getInstance().getInstallationId());
        bundle.putString("itemId", report.itemId);
        bundle.putString("sourceType", report.sourceType);
        bundle.putString("fT", report.channelId);
        bundle.putString("action", report.action);
        bundle.putString("actionParam", report.actionParam);
        // Unlike reportNewsActionFull, readTime is always present here, as null when the interval
        // is not positive.
        bundle.putString("readTime", report.intervalTime > 0 ? String.valueOf(report.intervalTime) : null);
        bundle.putString("operId", CountryManager.getCountryId());
        bundle.putString("version", ChannelInfo.getVersionName());
        bundle.putString("versionCode", ChannelInfo.versionCode);
        bundle.putString("referrer", report.refer);
        bundle.putString("progress", report.progress);
        bundle.putString("follow", report.followTopics);
        bundle.putString("top", report.top);
        bundle.putString("bottom", report.bottom);
        bundle.putString("sid", report.sid);
        bundle.putString("deviceInfo", report.deviceInfo);
        bundle.putString("mcc", report.mcc);
        bundle.putString("country", report.country);
        bundle.putString("key", report.key);
        bundle.putString("eventSource", report.eventSource);
        bundle.putString("eventParam", report.eventParam);
        bundle.putString("eventPage", report.eventPage);
        bundle.putString("extra2", report.extra2);
        bundle.putString("extra6", report.extra6);
        bundle.putString("extra7", report.extra7);
        bundle.putString("eventType", report.eventType);
        bundle.putString("tab", report.tab);
        bundle.putString("label", report.label);
        bundle.putString("eventName", report.eventName);
        bundle.putString("actionType", report.actionType);
        bundle.putString("subActionType", report.subActionType);
        bundle.putString("ref", report.ref);
        bundle.putString("subType", report.subType);
        bundle.putString("platform", report.platform);
        bundle.putString("model", report.model);
        bundle.putString("contentId", report.contentId);
        bundle.putLong("value", report.value);
        bundle.putString("channel", ChannelInfo.getChannel());

        // Reads the field directly. The getInstallationId call for deviceId has already loaded it
        // from prefs, so gaid carries the same value as deviceId.
        bundle.putString("gaid", InstallationId.instance.installationId);
        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.instance.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator name, or null when the telephony service is unavailable.
        bundle.putString("carrier", telephonyManager != null ? telephonyManager.getSimOperatorName() : null);

        newsDataService.uploadNewsData(bundle);
    }

    public static boolean isMorebuzzUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("morebuzz://")
                && (url.contains("timestamp") || url.contains("chat_detail"))) {
            return true;
        } else {
            return false;
        }
    }


}

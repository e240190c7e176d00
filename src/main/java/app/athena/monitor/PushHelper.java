/*
 * Acts as the static hub of a push client: it opens notification clicks, dispatches background
 * work by a "service_type" extra, reads hashed device identifiers, picks timing intervals, and
 * does HTTP, JSON and host-to-IP rewriting. Work enters mostly through handleJobIntent, which
 * sends a "message" intent through retrace checks, tracking and then either image preloading or
 * showMessage/transmitMessage, and sends a "channel_message" intent through package resolution to
 * a delayed ChannelMessageTask. Config and preference values live in PushRepository, which many
 * methods read and updateConfigFromProvider writes. The static fields androidId and osVersion
 * cache lookups, firebaseInitStarted keeps Firebase setup from running twice, and gslbClient must
 * be non-null before URL resolution does anything.
 */
package app.athena.monitor;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.URLUtil;

import app.athena.base.lib.common.util.AppUtils;
import app.athena.core.AppContext;
import app.athena.core.device.DeviceInfo;
import app.athena.core.log.Logger;
import app.athena.core.storage.SpHelper;
import app.athena.push.handler.ChannelMessageTask;
import app.athena.push.handler.ImageLoadTask;
import app.athena.push.handler.MessageHelper;
import app.athena.push.handler.NotificationHelper;
import app.athena.push.handler.TokenResultListener;
import app.athena.push.notification.ImageLoader;
import app.athena.push.notification.NotificationComparator;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.transsion.push.bean.ConfigInfo;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.config.PushRepository;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.NotificationAssistUtils;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import flexjson.JSONSerializer;
import flexjson.JSONTokener;
import flexjson.ObjectBinder;
import flexjson.ObjectFactory;
import flexjson.Path;

import lib.push.core.schedule.ReportTimer;

import net.gslb.sdk.DomainCache;
import net.gslb.sdk.GslbClient;
import net.gslb.sdk.GslbUtils;

import org.json.JSONArray;

/**
 * Has only static members, so every caller shares the caches and flags below.
 */
public class PushHelper {
    /**
     * Filled by getAndroidId after a non-empty settings read; while it is empty, each call reads
     * the setting again.
     */
    public static String androidId;
    /**
     * Set before Firebase setup starts so a second initFirebase call does nothing, and cleared
     * again if setup throws so a later call can retry.
     */
    public static boolean firebaseInitStarted;
    /**
     * An empty value means no property has given a version yet, so getOsVersion repeats the
     * reflective lookup on each call until one does.
     */
    public static String osVersion = "";
    /**
     * Only null-checked in this class: while it is null, resolveUrl returns its input unchanged
     * and hasGslbRecord returns false.
     */
    public static volatile GslbClient gslbClient;
    public static Context appContext;

    /**
     * Parses the "message" extra into a PushMessage and opens it by notiOpenType: type 1 opens a
     * URI or an explicit activity, type 2 sends a VIEW intent, and if either start fails it falls
     * back to launchApp. The click is saved and tracked for every parsed message, including other
     * open types. Any click URLs are handed to the service as a "report_click" job, which
     * handleJobIntent then fetches one by one.
     */
    public static void handleNotificationClick(Context context, Intent intent) {
        PushMessage pushMessage = null;
        if (intent != null) {
            String message = intent.getStringExtra("message");
            try {
                pushMessage = fromJson(message, PushMessage.class);
            } catch (Exception e) {
                PushLogUtils.LOG.error("Notification service message is empty");
            }
        }
        if (pushMessage == null) {
            PushLogUtils.LOG.error("handler notification messages, message empty");
            return;
        }
        // Values other than 1 and 2 open nothing, but the click is still saved and tracked below.
        int i = pushMessage.notiOpenType;
        if (1 == i) {
            try {
                Intent intent2 = new Intent();
                // Content holding "://" is taken as a URI to open; anything else is read as an
                // activity class name inside packageName, so "com.a.Main" with package "com.a"
                // starts that component directly.
                if (!TextUtils.isEmpty(pushMessage.notiOpenContent) && pushMessage.notiOpenContent.contains("://")) {
                    intent2.setData(Uri.parse(pushMessage.notiOpenContent));
                } else {
                    intent2.setClassName(pushMessage.packageName, pushMessage.notiOpenContent);
                }
                // NEW_TASK is needed because the context may not be an Activity;
                // EXCLUDE_FROM_RECENTS keeps the launched screen out of the recents list.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent2);
            } catch (Exception e2) {
                PushLogUtils.LOG.warn("" + e2.getMessage());
                // If the activity or URI can't be started, the app's launcher activity is opened
                // instead, so the click still lands somewhere.
                launchApp(context, pushMessage);
            }
        } else if (2 == i) {
            try {
                Uri parse = Uri.parse(pushMessage.notiOpenContent);
                Intent viewIntent = new Intent("android.intent.action.VIEW", parse);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(viewIntent);
            } catch (Exception e3) {
                PushLogUtils.LOG.warn("" + e3.getMessage());
                launchApp(context, pushMessage);
            }
        }
        MessageHelper.saveClickedMessageId(pushMessage.messageId);
        Tracker.getInstance().trackClick(pushMessage.messageId);
        // clickUrlList holds a JSON array string; the "report_click" case of handleJobIntent
        // parses it and sends a GET to each entry.
        if (!TextUtils.isEmpty(pushMessage.clickUrlList)) {
            Bundle bundle = new Bundle();
            bundle.putString("service_type", "report_click");
            bundle.putString("extra_click_urls", pushMessage.clickUrlList);
            ServiceUtils.startTargetIntentService(context.getApplicationContext(), bundle);
        }
    }

    /**
     * Builds "GMT±hh:mm" from the default zone's raw offset, which leaves out daylight saving. For
     * example, 19800000 ms is 330 minutes, giving "GMT+05:30", and -12600000 ms is -210 minutes,
     * giving "GMT-03:30". Any throwable is logged and yields "".
     */
    public static String getGmtOffset() {
        try {
            // 43 is '+', 45 is '-'
            int i = 43;
            // Converts milliseconds to minutes; a negative offset flips the sign character and
            // makes the minutes positive, so the division and modulo below work on a non-negative
            // value.
            int rawOffset = TimeZone.getDefault().getRawOffset() / 60000;
            if (rawOffset < 0) {
                i = 45;
                rawOffset = -rawOffset;
            }
            // Nine characters fits "GMT+hh:mm" exactly.
            StringBuilder stringBuilder = new StringBuilder(9);
            stringBuilder.append("GMT").append((char) i);
            // Hours and minutes are each zero-padded to two digits; appendPadded never truncates,
            // so a larger value would simply print longer.
            appendPadded(stringBuilder, 2, rawOffset / 60);
            stringBuilder.append(':');
            appendPadded(stringBuilder, 2, rawOffset % 60);
            return stringBuilder.toString();
        } catch (Throwable th) {
            PushLogUtils.LOG.error(Log.getStackTraceString(th));
            return "";
        }
    }

    /**
     * Probes for the Firebase instance-id class by reflection, so nothing happens when that
     * library is absent. Otherwise it initializes FirebaseApp and requests the instance id, and a
     * TokenResultListener receives the result on the main thread.
     */
    public static void initFirebase() {
        boolean z = false;
        try {
            // ClassNotFoundException leaves z false, which skips all Firebase calls below.
            Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            z = true;
        } catch (ClassNotFoundException e) {
        }
        if (z && !firebaseInitStarted) {
            firebaseInitStarted = true;
            try {
                FirebaseApp.initializeApp(AppContext.get());
                Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
                TokenResultListener listener = new TokenResultListener();
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
            } catch (Exception e2) {
                // Clearing the flag lets a later initFirebase call try again after a failed setup.
                firebaseInitStarted = false;
            }
        }
    }

    /**
     * Prefers Android/data/<package>/files/images on external storage, but only when storage is
     * mounted and write permission is granted (0 is PERMISSION_GRANTED). Otherwise it falls back
     * in turn to AppUtils' fallback directory, the files dir, the cache dir and finally a
     * hard-coded cache path. It never returns null.
     */
    public static File getImageCacheDir(Context context) {
        File file;
        Object externalStorageState;
        try {
            // Both caught errors are treated as "not mounted", which sends the code down the
            // fallback path.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        } catch (IncompatibleClassChangeError e2) {
            externalStorageState = "";
        }
        if ("mounted".equals(externalStorageState) && context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            File file2 = new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data"), context.getPackageName());
            file = new File(new File(file2, "files"), "images");
            if (!file.exists()) {
                if (file.mkdirs()) {
                    try {
                        // The .nomedia marker keeps media scanners from indexing cached images; if
                        // creating it fails, the directory is still used.
                        new File(file, ".nomedia").createNewFile();
                    } catch (IOException e3) {
                    }
                } else {
                    // mkdirs failure nulls the file so the fallback chain below takes over.
                    file = null;
                }
            }
        } else {
            file = null;
        }
        if (file == null || (!file.exists() && !file.mkdirs())) {
            file = AppUtils.getFallbackDir(context.getApplicationContext());
            if (file == null || !file.exists()) {
                file = context.getFilesDir();
            }
        }
        if (file == null || !file.exists()) {
            file = context.getCacheDir();
        }
        // This last-resort path is only built, not created, so callers can't assume it exists.
        return file == null ? new File("/data/data/" + context.getPackageName() + "/cache/") : file;
    }

    /**
     * Returns the first three characters of the SIM operator code, so "310260" gives "310"; an
     * operator shorter than three characters gives "".
     */
    public static String getMcc() {
        String operator = DeviceInfo.getSimOperator();
        return (TextUtils.isEmpty(operator) || operator.length() < 3) ? "" : operator.substring(0, 3);
    }

    /**
     * Returns the upload interval in milliseconds, using separate settings for the wifi branch and
     * for every other network. For each it takes the positive config value first, then the
     * positive stored preference, and otherwise 14400000 ms (4 hours). Config and preference
     * values are seconds, so an interval of 3600 becomes 3600000 ms.
     */
    public static long getUploadInterval() {
        int i;
        // The branch depends only on the label string returned by getNetworkType.
        if ("wifi".equals(PushHelper.getNetworkType())) {
            ConfigInfo.Config config = PushRepository.getInstance().getConfig();
            if (config == null || config.uploadInterval <= 0) {
                i = PushRepository.getInstance().getSpValue("app_upload_interval", Integer.valueOf(-1)).intValue();
                if (i <= 0) {
                    return 14400000;
                }
            } else {
                i = config.uploadInterval;
            }
        } else {
            ConfigInfo.Config config = PushRepository.getInstance().getConfig();
            if (config == null || config.mobileUploadInterval <= 0) {
                i = PushRepository.getInstance().getSpValue("app_m_upload_interval", Integer.valueOf(-1)).intValue();
                if (i <= 0) {
                    return 14400000;
                }
            } else {
                i = config.mobileUploadInterval;
            }
        }
        return i * 1000;
    }

    /**
     * Returns the SIM operator code after its first three characters, so "310260" gives "260" and
     * a five-character code gives two digits.
     */
    public static String getMnc() {
        String operator = DeviceInfo.getSimOperator();
        return (TextUtils.isEmpty(operator) || operator.length() < 3) ? "" : operator.substring(3);
    }

    /**
     * Reads system properties through reflection on the hidden SystemProperties.get(String,
     * String), trying a second property when the first is empty. Any reflective failure is
     * swallowed and leaves the cache empty for the next call.
     */
    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            try {
                Class cls = Class.forName("android.os.SystemProperties");
                Method method = cls.getMethod("get", new Class[]{String.class, String.class});
                // get is static, so the receiver passed to invoke is ignored; the second argument
                // is the default returned when the property is unset.
                osVersion = (String) method.invoke(cls, new Object[]{"ro.tranos.version", ""});
                if (TextUtils.isEmpty(osVersion)) {
                    osVersion = (String) method.invoke(cls, new Object[]{"ro.os_product.version", ""});
                }
            } catch (Exception e) {
            }
        }
        return osVersion;
    }

    /**
     * Uses Build.getSerial on API 26 and later, which can throw without permission, and
     * Build.SERIAL before that. If the result is empty or "unknown", it reads a system property by
     * reflection. A non-empty result is returned only through AppUtils.digest, otherwise "".
     */
    public static String getDeviceSerial() {
        String str = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                str = Build.getSerial();
            } catch (Exception e) {
            }
        } else {
            str = Build.SERIAL;
        }
        try {
            if (TextUtils.isEmpty(str) || "unknown".equals(str)) {
                Class cls = Class.forName("android.os.SystemProperties");
                str = (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{"ro.serialno"});
            }
        } catch (Exception e2) {
        }
        return !TextUtils.isEmpty(str) ? AppUtils.digest(str) : "";
    }

    /**
     * Dispatches background work on the "service_type" extra; a null intent or a missing type does
     * nothing. Each case returns on its own and catches its own failures, so one bad job doesn't
     * end the others.
     */
    public static void handleJobIntent(Intent intent) {
        if (intent != null) {
            int i;
            String stringExtra = intent.getStringExtra("service_type");
            PushLogUtils.LOG.info("PushJobIntentService ---> onHandleWork, type:" + stringExtra);
            if (stringExtra != null) {
                boolean z;
                switch (stringExtra) {
                    // "init" has no work here; any effect comes from the service having been
                    // started.
                    case "init":
                        return;
                    // While self-destroying, this case only refreshes that state: it pulls config
                    // from the provider and falls back to the repository's own sync if the
                    // provider fails. Otherwise, when ReportTimer says the active report is
                    // overdue, it reports to the provider and then pulls config, or falls back to
                    // syncActive when the provider update fails.
                    case "sync_config":
                        if (PushHelper.isSelfDestroying()) {
                            try {
                                // With no stored time the default 0 makes the difference the
                                // current epoch time, which is positive, so the refresh still
                                // runs.
                                long currentTimeMillis = System.currentTimeMillis() - PushRepository.getInstance().getSpValue("push_self_destroying_time", Long.valueOf(0)).longValue();
                                // Short-circuit order matters: the provider is queried only when
                                // the elapsed time is positive, and syncSelfDestroying runs only
                                // when that query returns false.
                                if (currentTimeMillis > 0 && !PushHelper.updateConfigFromProvider(AppContext.get())) {
                                    PushRepository.getInstance().syncSelfDestroying();
                                }
                                return;
                            } catch (Exception e) {
                                Logger log = PushLogUtils.LOG;
                                StringBuilder builder = new StringBuilder("handle sync self-destroying exception,e:");
                                builder.append(Log.getStackTraceString(e));
                                log.warn(builder.toString());
                                return;
                            }
                        }
                        try {
                            if (ReportTimer.isSyncOverdue()) {
                                PushLogUtils.LOG.info("Active reporting lags behind, active reporting");
                                if (PushHelper.updateProviderActive(AppContext.get())) {
                                    PushHelper.updateConfigFromProvider(AppContext.get());
                                } else {
                                    PushRepository.getInstance().syncActive();
                                }
                            }
                            return;
                        } catch (Exception e2) {
                            Logger log = PushLogUtils.LOG;
                            StringBuilder builder = new StringBuilder("handle sync active exception,e:");
                            builder.append(Log.getStackTraceString(e2));
                            log.warn(builder.toString());
                            return;
                        }
                    // Each URL in the JSON array gets a GET request; a failing URL is logged and
                    // the loop moves on, but a malformed array ends the whole job in the outer
                    // catch.
                    case "report_click":
                        PushLogUtils.LOG.warn("onHandleReportClick");
                        try {
                            String stringExtra2 = intent.getStringExtra("extra_click_urls");
                            PushLogUtils.LOG.error("reportClick" + stringExtra2);
                            JSONArray jSONArray = new JSONArray(stringExtra2);
                            for (i = 0; i < jSONArray.length(); i++) {
                                String string = jSONArray.getString(i);
                                PushLogUtils.LOG.error("reportClick" + string);
                                try {
                                    PushHelper.sendGetRequest(string);
                                } catch (Exception e3) {
                                    PushLogUtils.LOG.error(" get url exception" + e3);
                                }
                            }
                            return;
                        } catch (Exception e4) {
                            PushLogUtils.LOG.error("reportClick exception" + e4);
                            return;
                        }
                    case "report_imp":
                        PushLogUtils.LOG.warn("onHandleReportImp");
                        try {
                            String stringExtra3 = intent.getStringExtra("extra_imp_urls");
                            // An empty extra is only logged; constructing the JSONArray then
                            // throws, and the outer catch ends the job.
                            if (TextUtils.isEmpty(stringExtra3)) {
                                PushLogUtils.LOG.error("ReportImp empty");
                            }
                            JSONArray jSONArray = new JSONArray(stringExtra3);
                            for (i = 0; i < jSONArray.length(); i++) {
                                String string = jSONArray.getString(i);
                                PushLogUtils.LOG.error(new StringBuilder("ReportImp").append(string).toString());
                                try {
                                    PushHelper.sendGetRequest(string);
                                } catch (Exception e5) {
                                    PushLogUtils.LOG.error(" get url exception" + e5);
                                }
                            }
                            return;
                        } catch (Exception e6) {
                            PushLogUtils.LOG.error("ReportImp exception" + e6);
                            return;
                        }
                    // An empty token is ignored. A token equal to the stored one only re-reports
                    // active status, while a new token is stored through the repository and pushed
                    // to the provider; both paths stamp update_token_time.
                    case "token":
                        String stringExtra4 = intent.getStringExtra("TOKEN");
                        if (TextUtils.isEmpty(stringExtra4)) {
                            PushLogUtils.LOG.warn("Initialize token to empty");
                            return;
                        }
                        try {
                            if (AppContext.get() == null) {
                                return;
                            }
                        } catch (Exception e7) {
                            return;
                        }
                        AppContext.get().getPackageName();
                        if (stringExtra4.equals(PushRepository.getInstance().getSpValue("push_token", ""))) {
                            PushLogUtils.LOG.info("Immediate reporting is active, token does not need to report without modification");
                            MessageHelper.reportActive();
                            SpHelper.get("sp_push").putLong("update_token_time", System.currentTimeMillis());
                            return;
                        }
                        SpHelper.get("sp_push").putLong("update_token_time", System.currentTimeMillis());
                        PushRepository.getInstance().updateNewToken(stringExtra4);
                        PushHelper.updateProviderActive(AppContext.get());
                        return;
                    // Parses the message and drops it when it is null, when the client is
                    // self-destroying, or when checkMessage with mode 1 rejects it. It then
                    // applies retrace rules, tracks and saves the id, and dispatches on
                    // message.type.
                    case "message":
                        PushLogUtils.LOG.info("onHandleTargetMessage--->");
                        PushMessage message = MessageHelper.parseMessage(intent);
                        if (message == null) {
                            PushLogUtils.LOG.info("onHandleTargetMessage---> message is null");
                            return;
                        } else if (PushHelper.isSelfDestroying()) {
                            PushLogUtils.LOG.warn("push self-destroying");
                            return;
                        } else if (MessageHelper.checkMessage(message, 1)) {
                            z = false;
                            // A type 7 message cancels the earlier notification only if that
                            // message was shown and not clicked, and tracks it as withdrawn. In
                            // every case its target id is remembered, so a later type 1 arrival
                            // with that id is suppressed.
                            if (message.type == 7) {
                                // A retrace message withdraws an earlier message that was shown but not clicked
                                boolean shown = MessageHelper.isMessageShown(message.retraceMsgId);
                                long j = message.retraceMsgId;
                                String clickIds = SpHelper.get("sp_push").getString("pushui_click_message_ids");
                                // The clicked ids are kept as one string and matched with
                                // contains, not split into separate ids.
                                boolean clicked = !TextUtils.isEmpty(clickIds) && clickIds.contains(String.valueOf(j));
                                if (shown && !clicked) {
                                    long j2 = message.retraceMsgId;
                                    NotificationManager notificationManager = (NotificationManager) AppContext.get().getSystemService("notification");
                                    if (notificationManager != null) {
                                        // Cancels the notification whose id is the retraced
                                        // message id cast to int.
                                        notificationManager.cancel((int) j2);
                                    }
                                    Tracker.getInstance().trackShow(message.retraceMsgId, 7, String.valueOf(System.currentTimeMillis()), NotificationAssistUtils.isOpenNotification(AppContext.get()), 0);
                                }
                                long j3 = message.retraceMsgId;
                                // Retraced ids are kept as a space-separated string in the
                                // "sp_push" preferences.
                                stringExtra = SpHelper.get("sp_push").getString("pushui_retrace_message_ids");
                                if (!stringExtra.contains(String.valueOf(j3))) {
                                    stringExtra = stringExtra + " " + j3;
                                    // Once the list grows past 1024 characters, it keeps only what
                                    // follows the first space at or after index 255, dropping the
                                    // oldest ids whole. For example, with a space at index 260,
                                    // the kept text starts at 261. If no space exists there,
                                    // indexOf gives -1, the +1 makes it 0, and the string is kept
                                    // unchanged.
                                    if (stringExtra.length() > 1024) {
                                        stringExtra = stringExtra.substring(stringExtra.indexOf(' ', 255) + 1);
                                    }
                                    SpHelper.get("sp_push").putString("pushui_retrace_message_ids", stringExtra);
                                }
                                // z is true only when a shown, unclicked notification was
                                // withdrawn, which stops this type 7 message below; otherwise it
                                // is tracked and reaches the empty case 7.
                                z = shown && !clicked;
                            } else if (message.type == 1) {
                                long j4 = message.messageId;
                                String retraceIds = SpHelper.get("sp_push").getString("pushui_retrace_message_ids");
                                z = !TextUtils.isEmpty(retraceIds) && retraceIds.contains(String.valueOf(j4));
                                if (z) {
                                    Tracker.getInstance().trackShow(message.messageId, 7, String.valueOf(System.currentTimeMillis()), NotificationAssistUtils.isOpenNotification(AppContext.get()), 0);
                                }
                            }
                            if (z) {
                                PushLogUtils.LOG.info(("onHandleTargetMessage---> retraceMessage return, retrace msgId:" + message.retraceMsgId));
                                return;
                            }
                            // Only messages that get past the retrace checks are tracked as
                            // received and have their ids saved.
                            Tracker.getInstance().trackTarget(message.messageId, message.type, message.timeStamp, message.rpkg, "success");
                            MessageHelper.saveMessageId(message.messageId);
                            PushLogUtils.LOG.info(("onHandleTargetMessage---> type:" + message.type));
                            switch (message.type) {
                                case 1:
                                case 5:
                                case 6:
                                    // If any of the three image fields holds a valid URL, images
                                    // load asynchronously through ImageLoadTask on the main
                                    // looper; otherwise the notification is shown at once with no
                                    // bitmaps.
                                    if ((!TextUtils.isEmpty(message.notiIcon) && URLUtil.isValidUrl(message.notiIcon)) || ((!TextUtils.isEmpty(message.notiSmallIcon) && URLUtil.isValidUrl(message.notiSmallIcon)) || (!TextUtils.isEmpty(message.notiImgEx) && URLUtil.isValidUrl(message.notiImgEx)))) {
                                        z = true;
                                    } else {
                                        z = false;
                                    }
                                    if (z) {
                                        ImageLoader imageLoader = new ImageLoader();
                                        new Handler(Looper.getMainLooper()).post(new ImageLoadTask(message, imageLoader));
                                        return;
                                    } else {
                                        PushHelper.showMessage(message, null);
                                        return;
                                    }
                                // Type 2 carries data for the app and is broadcast by
                                // transmitMessage rather than shown.
                                case 2:
                                    PushHelper.transmitMessage(message);
                                    return;
                                // Type 7 was handled by the retrace block above, so nothing is
                                // displayed.
                                case 7:
                                    return;
                                default:
                                    PushLogUtils.LOG.warn("Display message, message type is not supported");
                                    // Unsupported types are tracked as a show with status 1, which
                                    // is the value used here for failure.
                                    Tracker.getInstance().trackShow(message.messageId, message.type, message.timeStamp, NotificationAssistUtils.isOpenNotification(AppContext.get()), 1);
                                    return;
                            }
                        } else {
                            PushLogUtils.LOG.info("onHandleTargetMessage---> checkMessage return ");
                            return;
                        }
                    // A missing message_id extra becomes -1, and these tracking cases pass it
                    // along unchanged.
                    case "show":
                        long longExtra = intent.getLongExtra("message_id", -1);
                        Tracker.getInstance().trackShow(longExtra, 2, String.valueOf(System.currentTimeMillis()), NotificationAssistUtils.isOpenNotification(AppContext.get()), 0);
                        return;
                    case "click":
                        Tracker.getInstance().trackClick(intent.getLongExtra("message_id", -1));
                        return;
                    case "conversion":
                        Tracker.getInstance().trackConversion(intent.getLongExtra("message_id", -1));
                        return;
                    case "arrive":
                        // Arrival is tracked as type 2, with an empty timestamp and package.
                        Tracker.getInstance().trackTarget(intent.getLongExtra("message_id", -1), 2, "", "", "success");
                        return;
                    case "report_tracker":
                        Tracker.getInstance().tracks();
                        return;
                    // Resolves the target package from the whitelist when the message lacks one,
                    // and records failure code 5 when none is found or 3 when the package isn't
                    // installed. A message for this app is handled directly. Any other accepted
                    // message is skipped while this process is foreground or visible on API 29 and
                    // later, or while the target app is disabled, and otherwise runs as a
                    // ChannelMessageTask after a random delay.
                    case "channel_message":
                        PushMessage channelMessage = MessageHelper.parseMessage(intent);
                        if (channelMessage == null) {
                            PushLogUtils.LOG.warn("message is null");
                            return;
                        }
                        if (TextUtils.isEmpty(channelMessage.packageName)) {
                            // Resolve the target package from the whitelist by id or package name
                            String str = channelMessage.pkgId;
                            stringExtra = null;
                            if (!TextUtils.isEmpty(str)) {
                                ConfigInfo.Whitelist whiteList = PushRepository.getInstance().getWhiteList();
                                if (whiteList != null && whiteList.apps != null) {
                                    Iterator it = whiteList.apps.iterator();
                                    while (it.hasNext()) {
                                        ConfigInfo.Apps apps = (ConfigInfo.Apps) it.next();
                                        // A whitelist entry matches when pkgId equals either its
                                        // id or its pkg, and null entries are skipped; the first
                                        // match supplies the package.
                                        if ((apps == null || !str.equals(apps.id)) && (apps == null || !str.equals(apps.pkg))) {
                                            continue;
                                        }
                                        stringExtra = apps.pkg;
                                        break;
                                    }
                                }
                            }
                            // Stays null when pkgId is empty or nothing matches, which leads to
                            // the fail-5 path below.
                            channelMessage.packageName = stringExtra;
                        }
                        PushLogUtils.LOG.info(("message target packageName:" + channelMessage.packageName));
                        if (TextUtils.isEmpty(channelMessage.packageName)) {
                            PushLogUtils.LOG.info(" packageName is null ignore");
                            Tracker.getInstance().trackMessage(channelMessage.messageId, channelMessage.type, channelMessage.timeStamp, "fail", 5);
                            return;
                        }
                        // pkgId is overwritten with the resolved package, so later handlers see
                        // the package name in both fields.
                        channelMessage.pkgId = channelMessage.packageName;
                        try {
                            if (AppContext.get().getPackageName().equals(channelMessage.packageName)) {
                                Tracker.getInstance().trackMessage(channelMessage.messageId, channelMessage.type, channelMessage.timeStamp, "success", 0);
                                MessageHelper.handleMessage(channelMessage);
                                return;
                            }
                        } catch (Exception e8) {
                        }
                        try {
                            // NameNotFoundException marks the target as uninstalled.
                            AppContext.get().getPackageManager().getApplicationInfo(channelMessage.packageName, PackageManager.GET_META_DATA);
                            z = false;
                        } catch (PackageManager.NameNotFoundException e9) {
                            z = true;
                        }
                        if (z) {
                            Tracker.getInstance().trackUninstall(channelMessage.messageId, channelMessage.packageName);
                            Tracker.getInstance().trackMessage(channelMessage.messageId, channelMessage.type, channelMessage.timeStamp, "fail", 3);
                            return;
                        } else if (MessageHelper.checkMessage(channelMessage, 0)) {
                            MessageHelper.saveMessageId(channelMessage.messageId);
                            // The foreground check runs only above API 28; on older versions the
                            // message goes on to the enabled check.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                // Skip while this process is in the foreground or visible
                                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                                ActivityManager.getMyMemoryState(runningAppProcessInfo);
                                z = runningAppProcessInfo.importance == 100 || runningAppProcessInfo.importance == 200;
                                if (z) {
                                    return;
                                }
                            }
                            z = true;
                            String str2 = channelMessage.packageName;
                            try {
                                int applicationEnabledSetting = AppContext.get().getPackageManager().getApplicationEnabledSetting(str2);
                                // 0 and 1 are the default and enabled component states, so
                                // delivery continues; the disabled states only log. If the lookup
                                // throws, delivery still continues.
                                if (applicationEnabledSetting == 0 || applicationEnabledSetting == 1) {
                                    z = false;
                                } else {
                                    PushLogUtils.LOG.warn("channel message, " + str2 + " is disabled");
                                }
                            } catch (Exception e10) {
                                PushLogUtils.LOG.warn("check enable setting fail, e:" + e10.getMessage());
                                z = false;
                            }
                            if (!z) {
                                // Math.random() times 1500 plus 500 gives a delay from 500 ms up
                                // to just under 2000 ms; a random value of 0.4 gives 1100 ms.
                                new Handler(Looper.getMainLooper()).postDelayed(new ChannelMessageTask(channelMessage), ((long) (Math.random() * 1500.0d)) + 500);
                                return;
                            }
                            return;
                        } else {
                            return;
                        }
                    default:
                        PushLogUtils.LOG.warn("service type error");
                        return;
                }
            }
        }
    }

    /**
     * Calls the slot-indexed getSubscriberId overload by reflection and returns its digest. Any
     * failure or empty result returns "".
     */
    public static String getSimSubscriberId(int slotIndex) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.get().getApplicationContext().getSystemService("phone");
            String subscriberId = (String) telephonyManager.getClass().getMethod("getSubscriberId", new Class[]{Integer.TYPE}).invoke(telephonyManager, new Object[]{Integer.valueOf(slotIndex)});
            if (!TextUtils.isEmpty(subscriberId)) {
                return AppUtils.digest(subscriberId);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Computes a raw code: -1 when no network is available and connected, -101 for connectivity
     * type 1, the telephony network type for connectivity type 0, and 0 for anything else or on
     * error. The two switches below first group that code and then turn the group into the
     * returned label.
     */
    public static String getNetworkType() {
        int i;
        String str = "";
        try {
            if (AppContext.get().getApplicationContext() == null || AppContext.get().getApplicationContext().getSystemService("connectivity") == null) {
                i = 0;
            } else {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) AppContext.get().getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
                i = (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) ? -1 : activeNetworkInfo.getType() == 1 ? -101 : activeNetworkInfo.getType() == 0 ? ((TelephonyManager) AppContext.get().getApplicationContext().getSystemService("phone")).getNetworkType() : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            i = 0;
        }
        // Groups telephony network codes into buckets 1, 2 and 3; unlisted codes fall to 0, while
        // -101 and -1 pass through as they are.
        switch (i) {
            case -101:
                i = -101;
                break;
            case -1:
                i = -1;
                break;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                i = 1;
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                i = 2;
                break;
            case 13:
                i = 3;
                break;
            default:
                i = 0;
                break;
        }
        // Each bucket selects the label string that the method returns.
        switch (i) {
            case -101:
                str = "";
                break;
            case -1:
            case 0:
                break;
            case 1:
            case 2:
                str = "";
                break;
            case 3:
                str = "";
                break;
        }
        return str;
    }

    /**
     * Throws for null input, then binds the tokenized JSON value to clazz with a flexjson
     * ObjectBinder. Any parse or bind failure is rethrown as a new Exception whose message holds
     * the JSON, and the original cause isn't attached.
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws Exception {
        if (json == null) {
            throw new Exception("The Json is Null: ");
        }
        try {
            Map mClsTypeHierarchyAdapters = new HashMap();
            Map hashMap = new HashMap();
            ObjectBinder deserializer = new ObjectBinder();
            // Both maps are created empty just above, so neither loop registers any factory and
            // the binder runs with its defaults.
            for (Class type : (Set<Class>) mClsTypeHierarchyAdapters.keySet()) {
                ObjectFactory factory = (ObjectFactory) mClsTypeHierarchyAdapters.get(type);
                deserializer.use(type, factory);
            }
            for (Path path : (Set<Path>) hashMap.keySet()) {
                ObjectFactory factory = (ObjectFactory) hashMap.get(path);
                deserializer.use(path, factory);
            }
            return (T) deserializer.bind(new JSONTokener(json).nextValue(), (Type) clazz);
        } catch (Exception e) {
            throw new Exception("error json:" + json);
        }
    }

    /**
     * Throws IllegalStateException for null; otherwise serializes with flexjson, where serialize()
     * writes only the top-level object's fields.
     */
    public static String toJsonString(Object object) {
        if (object == null) {
            throw new IllegalStateException("The Object is Null: ");
        }
        // Leave out class metadata; shallow, as serialize() is
        return new JSONSerializer().exclude("*.class").serialize(object);
    }

    /**
     * Calls the slot-indexed getImei by reflection and falls back to getDeviceId for the same slot
     * when that is empty. Only a digest is returned; any reflective or permission failure gives
     * "".
     */
    public static String getImei(int slotIndex) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.get().getApplicationContext().getSystemService("phone");
            String imei = (String) telephonyManager.getClass().getMethod("getImei", new Class[]{Integer.TYPE}).invoke(telephonyManager, new Object[]{Integer.valueOf(slotIndex)});
            if (TextUtils.isEmpty(imei)) {
                imei = (String) telephonyManager.getClass().getMethod("getDeviceId", new Class[]{Integer.TYPE}).invoke(telephonyManager, new Object[]{Integer.valueOf(slotIndex)});
            }
            if (!TextUtils.isEmpty(imei)) {
                return AppUtils.digest(imei);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Returns the alarm check interval in milliseconds: the positive config value first, then the
     * positive "app_check_interval" preference, both in seconds, and otherwise 7200000 ms (2
     * hours). For example, 1800 becomes 1800000.
     */
    public static long getAlarmCheckInterval() {
        ConfigInfo.Config config = PushRepository.getInstance().getConfig();
        if (config == null || config.alarmCheckInterval <= 0) {
            int intValue = PushRepository.getInstance().getSpValue("app_check_interval", Integer.valueOf(-1)).intValue();
            if (intValue <= 0) {
                return 7200000;
            }
            return intValue * 1000;
        }
        return config.alarmCheckInterval * 1000;
    }

    /**
     * Finds launcher activities in the message's package and starts the first one with CLEAR_TOP
     * and NEW_TASK; if none resolve, it does nothing. Start failures are logged and not rethrown.
     */
    public static void launchApp(Context context, PushMessage pushMessage) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setPackage(pushMessage.packageName);
        List queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
        if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
            if (((ResolveInfo) queryIntentActivities.get(0)).activityInfo != null) {
                try {
                    Intent intent2 = new Intent();
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent2.setClassName(((ResolveInfo) queryIntentActivities.get(0)).activityInfo.packageName, ((ResolveInfo) queryIntentActivities.get(0)).activityInfo.name);
                    context.startActivity(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger log = PushLogUtils.LOG;
                    StringBuilder builder = new StringBuilder("");
                    builder.append(Log.getStackTraceString(e));
                    log.warn(builder.toString());
                }
            }
        }
    }

    /**
     * Synchronized on the class, so concurrent transmissions run one at a time. An empty
     * packageName defaults to this app, and any other package returns without sending, so the
     * broadcast only ever targets this app. It carries the id and transData.
     */
    public static synchronized void transmitMessage(PushMessage pushMessage) {
        boolean z;
        try {
            if (TextUtils.isEmpty(pushMessage.packageName)) {
                pushMessage.packageName = AppUtils.getPackageName();
            }
            z = pushMessage.packageName.equals(AppUtils.getPackageName());
        } catch (Exception e) {
            PushLogUtils.LOG.error("transmitMessage---> e:" + e.getMessage());
            return;
        }
        if (!z) {
            return;
        }
        try {
            Intent intent = new Intent("tpush.intent.action.TPUSH_RECEIVER");
            intent.putExtra("message_id", pushMessage.messageId);
            intent.putExtra("trans_data", pushMessage.transData);
            intent.setPackage(pushMessage.packageName);
            AppContext.get().sendBroadcast(intent);
        } catch (Exception e2) {
            PushLogUtils.LOG.error("transmitMessage---> e:" + e2.getMessage());
        }
    }

    /**
     * A null message is ignored; bitmapHashMap may be null when no images were loaded. Exceptions
     * from NotificationHelper are logged, so a failed display doesn't stop the caller.
     */
    public static void showMessage(PushMessage message, HashMap<String, Bitmap> bitmapHashMap) {
        PushLogUtils.LOG.info(("display messages，message：" + message));
        if (message != null) {
            try {
                NotificationHelper.show(message, bitmapHashMap);
            } catch (Exception e) {
                Logger log = PushLogUtils.LOG;
                StringBuilder builder = new StringBuilder("Notification show exception:");
                builder.append(Log.getStackTraceString(e));
                log.warn(builder.toString());
            }
        }
    }

    /**
     * Sends a GET with 30-second connect and read timeouts and returns true only for status 200.
     * Network errors propagate to the caller, which in handleJobIntent catches them per URL.
     */
    public static boolean sendGetRequest(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.setDoOutput(false);
        conn.setDoInput(true);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.connect();
        PushLogUtils.LOG.info(("response code:" + conn.getResponseCode()));
        return conn.getResponseCode() == 200;
    }

    /**
     * Returns the default display width in pixels, or 0 when the window service is unavailable.
     */
    public static float getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService("window");
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return (float) displayMetrics.widthPixels;
        }
        return 0.0f;
    }

    /**
     * Left-pads the decimal form of value with zeros up to width characters; longer numbers are
     * appended whole. For example, width 2 and value 5 give "05", and 123 gives "123". The sign of
     * a negative value counts toward the width.
     */
    public static void appendPadded(StringBuilder stringBuilder, int width, int value) {
        String num = Integer.toString(value);
        for (int i = 0; i < width - num.length(); i++) {
            stringBuilder.append('0');
        }
        stringBuilder.append(num);
    }

    /**
     * Returns the configured retry interval in seconds as milliseconds, or 20000 ms when config is
     * missing or the value isn't positive.
     */
    public static long getRetryInterval() {
        ConfigInfo.Config config = PushRepository.getInstance().getConfig();
        if (config == null || config.retryInterval <= 0) {
            return 20000;
        }
        return config.retryInterval * 1000;
    }

    /**
     * Stored in seconds by updateConfigFromProvider; with no stored value the default 86400 gives
     * 86400000 ms, one day.
     */
    public static long getSelfDestroyingInterval() {
        return PushRepository.getInstance().getSpValue("push_self_destroying_interval", Integer.valueOf(86400)).intValue() * 1000;
    }

    /**
     * Clamps the stored value to between 900000 ms (15 minutes) and 86400000 ms (24 hours); the
     * missing-value default of -1 therefore yields 900000.
     */
    public static long getTrackerReportInterval() {
        return Math.min(86400000L, Math.max(900000L, PushRepository.getInstance().getSpValue("tracker_report_interval", Long.valueOf(-1)).longValue()));
    }

    /**
     * True only when the stored flag is 2; the default 1 means not self-destroying.
     * updateConfigFromProvider sets this flag from the provider's "destroy" column.
     */
    public static boolean isSelfDestroying() {
        return 2 == PushRepository.getInstance().getSpValue("push_self_destroying", Integer.valueOf(1)).intValue();
    }

    /**
     * Needs a stored push token and returns false without one. It then writes package, app id and
     * key, token, update time, notification state (1 for enabled, 2 otherwise) and SDK version to
     * the provider's active path. It returns true whenever update doesn't throw, whatever row
     * count update returns.
     */
    public static boolean updateProviderActive(Context context) {
        String str = PushRepository.getInstance().getSpValue("push_token", "");
        if (TextUtils.isEmpty(str)) {
            PushLogUtils.LOG.error("update provider active fail, token is empty");
            return false;
        }
        try {
            Uri parse = Uri.parse("content://com.transsion.tpush.tpms.PushContentProvider/active");
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("pkg", context.getPackageName());
            contentValues.put("appId", MessageHelper.getAppId());
            contentValues.put("appKey", MessageHelper.getAppKey());
            contentValues.put("token", str);
            contentValues.put("update_time", Long.valueOf(System.currentTimeMillis()));
            contentValues.put("noticeEnable", Integer.valueOf(NotificationAssistUtils.isOpenNotification(context) ? 1 : 2));
            contentValues.put("sdkVersion", "1.2.1.01");
            contentValues.put("sdkVersionCode", Integer.valueOf(42));
            contentResolver.update(parse, contentValues, null, null);
            return true;
        } catch (Exception e) {
            Logger log = PushLogUtils.LOG;
            StringBuilder builder = new StringBuilder("update provider active fail, e:");
            builder.append(Log.getStackTraceString(e));
            log.warn(builder.toString());
            return false;
        }
    }

    /**
     * Queries the provider's config path with the app id as the projection and copies the first
     * row's destroy and syncInfoInterval values into the preferences read by isSelfDestroying and
     * getSelfDestroyingInterval. It returns false for no cursor, no rows or any exception, and the
     * finally block closes the cursor on every path.
     */
    public static boolean updateConfigFromProvider(Context context) {
        Uri parse = Uri.parse("content://com.transsion.tpush.tpms.PushContentProvider/config");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(parse, new String[]{MessageHelper.getAppId()}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return false;
            }
            // moveToNext moves from before the first row onto the first row; getCount above
            // guarantees at least one row exists.
            cursor.moveToNext();
            // A missing column gives index -1, getInt then throws, and the catch returns false
            // before any preference is written.
            int i = cursor.getInt(cursor.getColumnIndex("destroy"));
            int i2 = cursor.getInt(cursor.getColumnIndex("syncInfoInterval"));
            PushLogUtils.LOG.info(("updateConfig----->destroy:" + i + ", interval:" + i2));
            PushRepository.getInstance().putSpValue("push_self_destroying", Integer.valueOf(i));
            PushRepository.getInstance().putSpValue("push_self_destroying_interval", Integer.valueOf(i2));
            return true;
        } catch (Exception e) {
            PushLogUtils.LOG.error("update provider config fail, e:" + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns this app's versionName, or "" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parses the first three SIM operator characters as an int, so "310260" gives 310; an absent
     * or non-numeric code gives 0.
     */
    public static int getMccValue() {
        String operator = DeviceInfo.getSimOperator();
        int i = 0;
        if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
            String substring = operator.substring(0, 3);
            try {
                i = Integer.parseInt(substring);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Throws AssertionError, which is an Error, so the catch (Exception) blocks in this class
     * don't catch it.
     */
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new AssertionError(message);
        }
    }

    /**
     * True only when gslbClient is set and resolveUrl, called without keeping unresolved URLs,
     * returns a non-empty rewrite, meaning the host has a cached IP.
     */
    public static boolean hasGslbRecord(String url) {
        if (gslbClient == null) {
            GslbUtils.LOG.error("GslbSdk is not initialized");
            return false;
        } else if (url != null) {
            return !TextUtils.isEmpty(resolveUrl(url, false));
        } else {
            return false;
        }
    }

    /**
     * Looks up the URL's host in DomainCache and replaces every occurrence of the host text in the
     * URL with the cached IP. A missing host or the "blank" marker returns either the original URL
     * or null, depending on keepUnresolved. The cache is refreshed on every lookup, after the
     * read, so a refresh can't change the current result.
     */
    public static String resolveUrl(String url, boolean keepUnresolved) {
        if (gslbClient == null) {
            GslbUtils.LOG.error("GslbSdk is not initialized");
            return url;
        } else if (TextUtils.isEmpty(url)) {
            GslbUtils.LOG.error("url is empty");
            return url;
        } else {
            String host = GslbUtils.getHost(url);
            DomainCache cache = DomainCache.getInstance();
            String ip = cache.hostMap.get(host);
            cache.refresh();
            if (ip == null || ip.equals("blank")) {
                if (ip == null) {
                    GslbUtils.LOG.warn(host + " is not in init list ");
                }
                return keepUnresolved ? url : null;
            } else {
                return url.replace(host, ip);
            }
        }
    }

    /**
     * Returns the cached digest when one exists. Otherwise it reads ANDROID_ID, trims it, digests
     * it and caches the result; an empty setting or a failed read returns "" without caching.
     */
    public static String getAndroidId() {
        String str = "";
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        try {
            String string = Settings.Secure.getString(AppContext.get().getContentResolver(), "android_id");
            if (!TextUtils.isEmpty(string)) {
                string = string.trim();
                if (!TextUtils.isEmpty(string)) {
                    str = AppUtils.digest(string);
                }
                androidId = str;
                return str;
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * POSTs the body as JSON with 30-second timeouts. A status of 400 or higher returns null;
     * otherwise the whole response is read in 8024-byte chunks until read returns a non-positive
     * count. I/O errors propagate to the caller.
     */
    public static byte[] postBytes(String url, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("User-Agent", "push");
        OutputStream outputStream = conn.getOutputStream();
        outputStream.write(body);
        outputStream.flush();
        PushLogUtils.LOG.info(("response code:" + conn.getResponseCode()));
        if (conn.getResponseCode() >= 400) {
            return null;
        }
        InputStream inputStream = conn.getInputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read > 0) {
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                return byteArrayOutputStream.toByteArray();
            }
        }
    }

    /**
     * Limits how many of this client's notifications stay visible, using the
     * "push_max_notification_count" preference; a value of 0 or less turns the limit off, and
     * nothing happens below API 23. Only notifications flagged with extra_from_tpush_noti are
     * counted. When their count has reached the limit, they are sorted with NotificationComparator
     * and the last one is cancelled, so a limit of 3 with 3 active leaves 2. Only one is removed
     * per call.
     */
    public static void removeExcessNotifications(PushMessage pushMessage, NotificationManager notificationManager) {
        if (pushMessage != null && notificationManager != null) {
            int intValue = PushRepository.getInstance().getSpValue("push_max_notification_count", Integer.valueOf(0)).intValue();
            if (intValue <= 0) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            List<StatusBarNotification> arrayList;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                arrayList = null;
            } else {
                StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                arrayList = new ArrayList();
                for (StatusBarNotification statusBarNotification : activeNotifications) {
                    Notification notification = statusBarNotification.getNotification();
                    // Notifications with no extras or without the boolean flag set are left out of
                    // the count.
                    if (!(notification == null || notification.extras == null || !notification.extras.getBoolean("extra_from_tpush_noti"))) {
                        arrayList.add(statusBarNotification);
                    }
                }
            }
            if (!(arrayList == null || arrayList.size() < intValue)) {
                try {
                    Collections.sort(arrayList, new NotificationComparator());
                    notificationManager.cancel(arrayList.get(arrayList.size() - 1).getId());
                } catch (Exception e) {
                    Logger log = PushLogUtils.LOG;
                    StringBuilder builder = new StringBuilder("handle max limit message fail, e:");
                    builder.append(Log.getStackTraceString(e));
                    log.warn(builder.toString());
                }
            }
        }
    }

    /**
     * Returns the installer package name reported by PackageManager, which can be null when none
     * is recorded; "" comes back only when the lookup throws.
     */
    public static String getInstallerPackage() {
        try {
            return AppContext.get().getPackageManager().getInstallerPackageName(AppUtils.getPackageName());
        } catch (Exception e) {
            return "";
        }
    }
}

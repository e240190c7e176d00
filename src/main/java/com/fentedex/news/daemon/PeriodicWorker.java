/*
 * Produces local notifications while the device is offline. schedulePeriodicWork registers this
 * worker as unique work every 61 minutes, and each doWork run may pick one cached greeting, or
 * failing that one cached keep-alive article, and hand it to PushDataHandler, subject to a
 * remote-config interval, background state, a 06:00 to 21:00 window and a duplicate-url check.
 * Push count, last push time, both caches and the recent url hashes live in the no-internet shared
 * preferences and carry state between runs. Every run ends by broadcasting the timer action and
 * reporting success.
 */
package com.fentedex.news.daemon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.telephony.signal.TimeUtils;
import app.push.notify.NewsUtils;
import app.push.notify.PushRecordManager;
import app.push.notify.GreetingsListType;
import app.push.notify.PushCache;
import app.push.PushDataHandler;
import app.base.BaseApplication;
import app.config.UrlConfig;
import app.rx.Md5Util;
import app.rx.ForegroundTracker;
import app.rx.SharedPrefsHelper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.fentedex.news.data.GreetingsBean;
import com.fentedex.news.data.KeepAliveNotification;
import com.fentedex.news.fcm.NotificationInfo;
import com.google.gson.Gson;
import com.transsnet.news.more.gh.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PeriodicWorker  extends Worker {

    public PeriodicWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * KEEP leaves a request already scheduled under the same unique name untouched, so calling
     * this on every start does not reset the 61-minute period.
     */
    public static void schedulePeriodicWork() {
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(PeriodicWorker.class,
                61, TimeUnit.MINUTES)
                .build();
        WorkManager instance = WorkManager.getInstance(BaseApplication.instance);
        instance.enqueueUniquePeriodicWork("com.transsnet.news.more.PeriodicWorker", ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
    }

    /**
     * Restricting the intent to this app's package keeps the timer_action broadcast from reaching
     * other apps' receivers.
     */
    public static void sendTimerBroadcast() {
        Intent intent = new Intent();
        intent.setPackage(BaseApplication.instance.getPackageName());
        intent.setAction("timer_action");
        BaseApplication.instance.sendBroadcast(intent);
    }

    @NonNull
    @Override
    public Result doWork() {
        // no_net_push_interval is in minutes; it becomes seconds here and milliseconds below, so
        // 120 requires 7,200,000 ms since the last recorded local push.
        long l = FirebaseRemoteConfig.getInstance().getLong("no_net_push_interval") * 60L;
        boolean needCheckNetwork = System.currentTimeMillis() - SharedPrefsHelper.getNoInternetPrefs()
                .getLong("sp_key_last_push_time", 0L) >= l * 1000L;
        if(needCheckNetwork) {
            long ct = System.currentTimeMillis();
            // Only an offline device with the app in the background gets a local push.
            if(!NewsUtils.isNetworkConnected(BaseApplication.instance) && ForegroundTracker.getInstance().isInBackground()) {
                boolean allowPush = true;
                // Both bounds are today's date with the hour replaced, so a push is allowed from
                // 06:00:00.000 through 21:00:00.000, both ends included.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.set(Calendar.HOUR_OF_DAY, 6);
                startCalendar.set(Calendar.MINUTE, 0);
                startCalendar.set(Calendar.SECOND, 0);
                startCalendar.set(Calendar.MILLISECOND, 0);
                if (ct < startCalendar.getTimeInMillis()) {
                    allowPush = false;
                }

                if(allowPush) {
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.set(Calendar.HOUR_OF_DAY, 21);
                    endCalendar.set(Calendar.MINUTE, 0);
                    endCalendar.set(Calendar.SECOND, 0);
                    endCalendar.set(Calendar.MILLISECOND, 0);
                    if (ct > endCalendar.getTimeInMillis()) {
                        allowPush = false;
                    }
                }

                if(allowPush) {
                    NotificationInfo notificationInfo = null;
                    boolean isGreeting = false;
                    // An empty or missing cache makes Gson return null, and the null check below
                    // then skips the greeting search.
                    String json = SharedPrefsHelper.getNoInternetPrefs()
                            .getString("sp_key_cache_greetings", "");
                    List<GreetingsBean> list = new ArrayList<>();
                    try {
                        list = new Gson().fromJson(json, new GreetingsListType().getType());
                    } catch (Exception e) {
                        // a malformed cache is ignored
                    }

                    GreetingsBean greetingsBean = null;
                    if (list != null) {
                        Iterator<GreetingsBean> iterator = list.iterator();
                        final  String currentHourMinute = TimeUtils.formatWithPattern("HH:mm", System.currentTimeMillis());
                        while (iterator.hasNext()) {
                            GreetingsBean bean = iterator.next();
                            if(bean == null){
                                continue;
                            }
                            boolean isValidate = false;
                            // Windows are compared as zero-padded 24-hour HH:mm strings, where
                            // text order matches time order; an empty start or end leaves that
                            // side open. With start 08:00, end 10:30 and now 09:15, both
                            // comparisons pass and the greeting is chosen.
                            if((TextUtils.isEmpty(bean.startTime) && TextUtils.isEmpty(bean.endTime)) ||
                                    (TextUtils.isEmpty(bean.startTime) && currentHourMinute.compareTo(bean.endTime) <= 0) ||
                                    (!TextUtils.isEmpty(bean.startTime) && currentHourMinute.compareTo(bean.startTime) >= 0 && TextUtils.isEmpty(bean.endTime)) ||
                                    (!TextUtils.isEmpty(bean.startTime) && currentHourMinute.compareTo(bean.startTime) >= 0 && currentHourMinute.compareTo(bean.endTime) <= 0)){
                                isValidate = true;
                            }

                            // Only the first greeting whose window covers the current minute is
                            // used.
                            if(isValidate){
                                greetingsBean = bean;
                                iterator.remove();
                                break;
                            }
                        }

                        // The cache is rewritten only when a greeting was taken, without that
                        // greeting, so each one is shown at most once.
                        if (greetingsBean != null) {
                            NewsUtils.cacheGreetings(list);
                        }
                    }

                    if (greetingsBean != null) {
                        isGreeting = true;
                        notificationInfo = new NotificationInfo();
                        notificationInfo.message = greetingsBean.content;
                        notificationInfo.title = greetingsBean.title;
                        notificationInfo.picUrl = greetingsBean.pic;
                        notificationInfo.url = greetingsBean.url;
                        notificationInfo.pushTime = System.currentTimeMillis();
                        notificationInfo.pendingAction = "greeting";
                    } else {
                        // Without a usable greeting, the first non-null cached keep-alive
                        // notification is taken and the rest are cached back the same way.
                        List<KeepAliveNotification> keepAliveNotificationList = NewsUtils.getCachedNotifications();
                        KeepAliveNotification keepAliveNotification = null;
                        if (keepAliveNotificationList != null) {
                            Iterator<KeepAliveNotification> iterator = keepAliveNotificationList.iterator();
                            while (iterator.hasNext()) {
                                KeepAliveNotification notification = iterator.next();
                                if(notification == null){
                                    continue;
                                }
                                keepAliveNotification = notification;
                                iterator.remove();
                                break;
                            }
                            if (keepAliveNotification != null) {
                                PushCache.cacheNotifications(keepAliveNotificationList, false, false);
                            }
                        }

                        if (keepAliveNotification != null) {
                            notificationInfo = new NotificationInfo();
                            notificationInfo.category = keepAliveNotification.getId();
                            notificationInfo.message = keepAliveNotification.title;
                            // For these the cached headline becomes the body and a fixed localized
                            // string the title.
                            notificationInfo.title = BaseApplication.instance.getString(R.string.read_without_data);
                            notificationInfo.picUrl = keepAliveNotification.picUrl;
                            // Article-detail deep links get an isLocal flag appended, so both the
                            // delivered url and the stored hash include it.
                            if (!TextUtils.isEmpty(keepAliveNotification.url)
                                    && keepAliveNotification.url.startsWith("morebuzz://news_article_detail?id=")) {
                                notificationInfo.url = keepAliveNotification.url + "&isLocal=true";
                            } else {
                                notificationInfo.url = keepAliveNotification.url;
                            }
                            notificationInfo.pushTime = System.currentTimeMillis();
                            notificationInfo.pendingAction = "local3";
                        }
                    }

                    if(notificationInfo != null) {
                        PushRecordManager pushRecordManager = PushRecordManager.getInstance();
                        // The url is compared by its MD5 hash against the recent push records; an
                        // empty url skips the check and is always pushed.
                        String infoUrl = notificationInfo.url;
                        // skip urls that were already pushed recently
                        if(TextUtils.isEmpty(infoUrl) || !pushRecordManager.pushRecords.contains(Md5Util.stringMd5(infoUrl))) {
                            //pop_up
                            boolean popupAction = false;
                            // The daily count restarts at 0 when the last push was on an earlier
                            // date, so it numbers today's pushes only.
                            int currentCount = 0;
                            if (TimeUtils.isSameDate(SharedPrefsHelper.getNoInternetPrefs().getLong("sp_key_last_push_time", 0L), System.currentTimeMillis())) {
                                currentCount = SharedPrefsHelper.getNoInternetPrefs().getInt("sp_key_push_count", 0);
                            }

                            // no_net_push_popup is a comma-separated list of 1-based daily push
                            // numbers for keep-alive pushes; with "1,3" the first and third of the
                            // day get the pop_up: prefix, giving pop_up:local3. Greetings never
                            // pop up, and an empty config matches nothing.
                            if(!isGreeting){
                                String popupNum = FirebaseRemoteConfig.getInstance().getString("no_net_push_popup");
                                try {
                                    for (String item : popupNum.split(",")) {
                                        if (TextUtils.equals(item, String.valueOf(currentCount + 1))) {
                                            popupAction = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    // a missing or malformed config means no popup
                                }
                                if(popupAction){
                                    notificationInfo.pendingAction = "pop_up:" + notificationInfo.pendingAction;
                                }
                            }

                            //handle local notify
                            PushDataHandler.Holder.INSTANCE.handleMessage(notificationInfo);

                            PushRecordManager recordManager = PushRecordManager.getInstance();
                            String recordUrl = notificationInfo.url;
                            // Records stay capped at 10: oldest hashes are removed from the front
                            // until fewer than 10 remain, then the new hash is appended and the
                            // whole list saved as comma-terminated text.
                            if (!TextUtils.isEmpty(recordUrl)) {
                                // keep only the latest 10 records
                                while (recordManager.pushRecords.size() >= 10) {
                                    recordManager.pushRecords.remove(0);
                                }
                                recordManager.pushRecords.add(Md5Util.stringMd5(recordUrl));
                                List<String> records = recordManager.pushRecords;
                                StringBuilder builder = new StringBuilder();
                                if (records != null) {
                                    for (String record : records) {
                                        builder.append(record);
                                        builder.append(",");
                                    }
                                }
                                SharedPrefsHelper.getNoInternetPrefs().edit().putString("sp_key_push_record", builder.toString()).apply();
                            }

                            // Count and time are saved only after an actual push; the time also
                            // restarts the interval check at the top of doWork.
                            currentCount++;
                            boolean isTest = UrlConfig.isTest;
                            SharedPrefsHelper.getNoInternetPrefs().edit().putInt("sp_key_push_count", currentCount).apply();
                            SharedPrefsHelper.getNoInternetPrefs().edit().putLong("sp_key_last_push_time", System.currentTimeMillis()).apply();
                        } else {
                            boolean isTest = UrlConfig.isTest;
                        }
                    } else {
                        boolean isTest = UrlConfig.isTest;
                    }

                } else {
                    boolean isTest = UrlConfig.isTest;
                }
            } else {
                boolean isTest = UrlConfig.isTest;
            }
        }

        // Reached on every path, including skipped pushes, so receivers of timer_action get a tick
        // each run and the worker always reports success.
        sendTimerBroadcast();
        return Result.success();
    }
}

/*
 * Keeps an ongoing foreground notification that shows one news item with a refresh button and up
 * to two hot-search rows, and rotates through a queue of items. Pending intents and async helpers
 * send broadcasts to actionReceiver, which either posts to RefreshHandler or calls the service
 * directly. The SYNC message advances to the next queued item, and the TIME message reloads
 * content once four hours have passed since lastSyncTime. Loaded lists reach
 * handleNotificationList, which merges them into preVisible and shows the head. Images load
 * separately and are applied only if their URL still equals pendingPicUrl.
 */
package com.fentedex.news.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.base.BaseApplication;
import app.rx.HandlerUtils;
import app.helper.AppUtils;
import app.push.notify.PushCache;
import app.rx.NetworkMonitor;
import app.notification.HotSearchNotificationManager;
import app.notification.NotificationBuilder;
import app.receiver.ReportReceiver;
import android.util.LruCache;

import com.fentedex.common.report.Report;
import com.fentedex.news.activity.SplashActivity;
import com.fentedex.news.daemon.PeriodicWorker;
import com.fentedex.news.data.KeepAliveNotification;
import com.transsnet.news.more.gh.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class KeepAliveService extends Service {

    private static final int REQUEST_CODE_REFRESH = 1;
    private static final int REQUEST_CODE_HOT_CLICK = 2;
    private static final int REQUEST_CODE_DETAIL = 2457;

    private static final int FOREGROUND_NOTIFICATION_ID = 102;
    /**
     * 1,200,000 ms is 20 minutes, the least gap between timed rotations in onStartCommand.
     */
    private static final int REFRESH_INTERVAL = 1200000;
    private static final int SYNC_MSG_ID = 11;
    private static final int TIME_MSG_ID = 12;
    /**
     * 1000 × 60 × 60 × 4 = 14,400,000 ms.
     */
    private static final long FOUR_HOURS = 1000L * 60L * 60L * 4;


    /**
     * Bit 0 of notificationState; buildNotification masks the state down to this bit after every
     * build.
     */
    private static final int UPDATE_DATA_FLAG = 0x01;

    private static final String REFRESH_ACTION = "refresh_action";
    private static final String DETAIL_ACTION = "detail_action";
    private static final String TIME_ACTION = "timer_action";
    private static final String HOT_SEARCH_CLICK_ACTION = "hot_search_click_action";
    private static final String FINISH_GET_NOTIFICATION_ACTION = "finish_get_notification_action";
    private static final String FINISH_LOAD_IMG_ACTION = "FINISH_LOAD_IMG_ACTION";

    /**
     * Starting at Integer.MIN_VALUE makes the first TIME check see a gap of at least 2,147,483,648
     * ms, far above four hours, so the first tick always reloads.
     */
    public long lastSyncTime = Integer.MIN_VALUE;
    public long lastClickTime = 0;


    /**
     * Wall-clock time of the last timed rotation; starting at 0 lets the first check in
     * onStartCommand pass.
     */
    public long lastRefreshTime;
    /**
     * Network type name from AppUtils; while it is "none", onCreate skips startForeground and
     * onStartCommand does nothing, and each start retries the lookup.
     */
    public String pushId = "none";
    public boolean disabled = false;
    public NotificationManager notificationManager;
    public NotificationBuilder customNotification;
    public KeepAliveNotification currentNotification;
    /**
     * Static, so it outlives service instances; it remembers up to 200 URLs already reported as
     * received, so each report is sent once while its URL stays cached.
     */
    public static final LruCache<String, String> urlCache = new LruCache<>(200);
    /**
     * The manager's own list, shared with it rather than copied here; updateNotificationContent
     * locks on it while reading.
     */
    public final List<KeepAliveNotification> notifications =
            HotSearchNotificationManager.getInstance().visibleNotifications;
    /**
     * Queue of items waiting to be shown; the head is removed when shown, and merges skip items
     * already present by equals.
     */
    public final ArrayList<KeepAliveNotification> preVisible = new ArrayList<>();
    public Handler handler;
    /**
     * Set only after showNotificationContent calls startForeground; picture updates are applied
     * only while it is true.
     */
    public boolean foreground;
    /**
     * Written by markRefreshed and read when content arrives, to choose between showing the queue
     * head and redrawing the current item.
     */
    public boolean autoRotate;


    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            switch (action) {
                case HOT_SEARCH_CLICK_ACTION:
                    String uri = intent.getStringExtra("extra_uri");
                    if (!TextUtils.isEmpty(uri)) {
                        sendCloseSystemDialogs(context);
                    }
                    break;
                case REFRESH_ACTION:
                    // Drops taps within 500 ms of the previous one; abs also covers a clock set
                    // backwards.
                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    HotSearchNotificationManager.getInstance().rotate();

                    // Pending SYNC messages are removed first so a burst of taps leads to one
                    // refresh.
                    handler.removeMessages(SYNC_MSG_ID);
                    handler.sendEmptyMessage(SYNC_MSG_ID);


                    //send report
                    Report.Builder builder = new Report.Builder();
                    builder.setAction("button_click");
                    builder.setRefer("referrer_push_ongoing");
                    builder.label = "refresh";
                    ReportReceiver.sendReportEvent(context, builder);
                    break;
                case DETAIL_ACTION:
                    // No removeMessages here; the handler removes queued duplicates itself when it
                    // runs.
                    handler.sendEmptyMessage(SYNC_MSG_ID);
                    sendCloseSystemDialogs(KeepAliveService.this);
                    break;
                case TIME_ACTION:
                    handler.sendEmptyMessage(TIME_MSG_ID);
                    break;
                case FINISH_GET_NOTIFICATION_ACTION:
                    // A missing success extra counts as a failure.
                    postNotificationList(KeepAliveService.this, intent.<KeepAliveNotification>getParcelableArrayListExtra("extra_notification_list"), intent.getBooleanExtra("extra_is_success", false));
                    break;
                case FINISH_LOAD_IMG_ACTION:
                    onPicLoaded(intent.getStringExtra("EXTRA_IMG_URL"),
                            intent.getStringExtra("extra_img_path"));
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Redraws the current item without rotating or reporting when the manager signals true; false
     * is ignored.
     */
    public Observer<Boolean> dataObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (aBoolean) {
                showNotification(KeepAliveService.this, currentNotification, false);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {

        // When restricted, the builders and handler stay null and onStartCommand returns early
        // because disabled is set; onDestroy's unregister then throws IllegalArgumentException,
        // which is caught.
        disabled = AppUtils.isRestricted(this);
        if (disabled) {
            return;
        }

        customNotification = new NotificationBuilder(getPackageName(), R.layout.custom_notification);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        handler = new RefreshHandler(this);
        pushId = AppUtils.getNetworkTypeName(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist on O+ before startForeground posts to it.
            AppUtils.createNotificationChannel(this);
        }

        if (!"none".equals(pushId)) {
            startForeground(FOREGROUND_NOTIFICATION_ID,
                    AppUtils.buildKeepAliveNotification(this, false));
        }

        // The receiver is registered before observing starts, so replies to the first loads can be
        // received.
        registerActionReceiver();
        startObserving();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("none".equals(pushId)) {
            pushId = AppUtils.getNetworkTypeName(this);
        }

        int from = -1;
        if (intent != null) {
            from = intent.getIntExtra("path_code", -1);
        }

        // path_code 3 returns before the guards and does no work.
        if (3 == from) {
            return START_STICKY;
        }

        // All later work needs a known network, API 23 or above, and an unrestricted app.
        if ("none".equals(pushId) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || disabled) {
            return START_STICKY;
        }

        // On O+, path_code 6 re-enters the foreground with the notification AppUtils returns, or a
        // freshly built one when that is null.
        if (6 == from && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = AppUtils.getKeepAliveNotification(this);
            if (notification != null) {
                startForeground(FOREGROUND_NOTIFICATION_ID, notification);
            } else {
                startForeground(FOREGROUND_NOTIFICATION_ID, AppUtils.buildKeepAliveNotification(this, false));
            }
        }

        // Codes 2 and 5 drive refreshing: an empty queue starts a load with the loading view, and
        // otherwise the item rotates at most every 20 minutes or is redrawn.
        if (2 == from
                || 5 == from) {
            try {
                if (preVisible.isEmpty()) {
                    markRefreshed(true);
                } else {
                    if (System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL) {
                        lastRefreshTime = System.currentTimeMillis();

                        // Toggles bit 0 and sets bit 4 for one build: 0 becomes 17, which alerts
                        // and leaves 1; the next rotation makes 16, which does not alert and
                        // leaves 0. So alerts sound on every other timed rotation.
                        if ((notificationState & UPDATE_DATA_FLAG) != 0) {
                            notificationState = 16;
                        } else {
                            notificationState = 17;
                        }

                        HotSearchNotificationManager.getInstance().rotate();
                        refreshNotifications(true);
                    } else {
                        refreshNotifications(false);
                    }
                }
            } catch (Exception e) {
                // Errors are printed and the service still stays sticky.
                e.printStackTrace();
            }
        }


        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // If the receiver was never registered this throws, and the catch skips the two resets
            // that follow.
            unregisterReceiver(actionReceiver);
            preVisible.clear();
            foreground = false;
        } catch (IllegalArgumentException ignored) {
        }

        try {
            // observeForever has no lifecycle, so without this removal the manager's LiveData
            // would keep calling this instance.
            HotSearchNotificationManager.getInstance().updateLiveData.removeObserver(dataObserver);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * Observes the manager's updates with no lifecycle owner. After 10 s on the daemon handler, it
     * queries the hot list if the shared list is still empty.
     */
    public final void startObserving() {
        HotSearchNotificationManager.getInstance().updateLiveData.observeForever(dataObserver);
        HandlerUtils.postDaemonDelayed(() -> {
            if (notifications == null || notifications.size() == 0) {
                AppUtils.queryHotListAsync(this);
            }
        }, 10000);
    }

    /**
     * Stores autoShow for handleNotificationList to read when content arrives. It shows the
     * loading view only if an item is already displayed, then stamps lastSyncTime with the
     * monotonic clock the TIME check compares against and starts the async load.
     */
    public final void markRefreshed(boolean autoShow) {

        autoRotate = autoShow;
        if (autoShow) {
            if (currentNotification != null) {
                showLoadingNotification();
            }
        }

        lastSyncTime = SystemClock.elapsedRealtime();
        AppUtils.loadNotificationContentAsync(this);
    }


    public final void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_ACTION);
        filter.addAction(DETAIL_ACTION);
        filter.addAction(TIME_ACTION);
        filter.addAction(HOT_SEARCH_CLICK_ACTION);
        filter.addAction(FINISH_GET_NOTIFICATION_ACTION);
        filter.addAction(FINISH_LOAD_IMG_ACTION);
        // NOT_EXPORTED restricts delivery to this app. The package-scoped broadcasts from
        // sendDetailAction and createPendingIntent still arrive.
        // androidx.core 1.6 has no ContextCompat.registerReceiver: the flag is passed where the platform takes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
        PeriodicWorker.sendTimerBroadcast();
    }

    /**
     * Swaps in the loading icon and removes the refresh intent so the button does nothing while
     * loading, then reposts under the foreground ID; post failures are swallowed.
     */
    public final void showLoadingNotification() {
        customNotification.setRefreshIconRes(R.drawable.notification_refresh_loading);
        customNotification.setRefreshIntent((PendingIntent) null);
        Notification notification = buildNotification();
        if (notificationManager != null) {
            try {
                notificationManager.notify(FOREGROUND_NOTIFICATION_ID, notification);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The package is set so the broadcast reaches the NOT_EXPORTED receiver.
     */
    public static void sendDetailAction(Context context, String url) {
        Intent intent = new Intent(DETAIL_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("url", url);
        context.sendBroadcast(intent);
    }

    /**
     * The receiver closes system dialogs only when this URL is non-empty.
     */
    public static void sendHotSearchClick(Context context, String url) {
        Intent intent = new Intent(HOT_SEARCH_CLICK_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_uri", url);
        context.sendBroadcast(intent);
    }

    /**
     * Bit 0 persists across builds; 16 and 17 are set by onStartCommand and last for one build.
     */
    public int notificationState = 0;

    /**
     * Wraps the current custom view in a fresh ongoing, max-priority notification stamped with the
     * current time; tapping it opens SplashActivity.
     */
    public final Notification buildNotification() {
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(BaseApplication.appContext, "more_news");
        builder.setSmallIcon(R.drawable.group_2_copy_4)
                .setCustomContentView(customNotification.build())
                .setChannelId("more_news")
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setColorized(true)
                .setOnlyAlertOnce(!(notificationState == 17))
                .setVibrate(new long[]{0})
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Clears every bit except UPDATE_DATA_FLAG, so 17 becomes 1 and 16 becomes 0.
        notificationState = notificationState & UPDATE_DATA_FLAG;

        return builder.build();
    }

    /**
     * Sets the refresh icon and both intents even when info is null, refills the hot rows, and
     * adopts info as currentNotification. When autoRotate is true, it reports the first appearance
     * of each URL. It then posts, through startForeground on the first post and notify after that.
     */
    public final void showNotificationContent(KeepAliveNotification info, boolean autoRotate) {
        customNotification.setRefreshIconRes(R.drawable.notification_refresh);
        customNotification.setContentIntent(createPendingIntent(2457, info));
        customNotification.setRefreshIntent(createPendingIntent(1, info));
        if (info != null) {
            // Runs before currentNotification changes, so the hot rows are rebuilt on every
            // redraw.
            updateNotificationContent();
            currentNotification = info;
            if (!TextUtils.isEmpty(info.title)) {
                customNotification.setTitle(info.title);
            } else {
                customNotification.setTitle(getString(R.string.click_for_more_details));
            }

            if (autoRotate) {
                if (urlCache.get(info.url) == null) {
                    //send report
                    Report.Builder builder = new Report.Builder();
                    builder.setItemId(info.url);
                    builder.value = 0;
                    builder.setAction("action_push_received");
                    builder.setRefer("referrer_push_ongoing");
                    ReportReceiver.sendReportEvent(this, builder);

                    urlCache.put(info.url, info.url);
                }
            }
        }

        // With no picture URL, pending loads are forgotten and the default icon is set before
        // building.
        if (info != null && TextUtils.isEmpty(info.picUrl)) {
            pendingPicUrl = null;
            customNotification.setDefaultIcon(R.drawable.notification_ic_default);
        }
        Notification notification = buildNotification();
        // pendingPicUrl is recorded after building, so this post keeps the builder's existing icon
        // until onPicLoaded applies the new one.
        if (info != null && !TextUtils.isEmpty(info.picUrl)) {
            pendingPicUrl = info.picUrl;
            AppUtils.loadNotificationImageAsync(this, info.picUrl);
        }

        // Returns without posting if info was null and nothing has been shown yet.
        if (currentNotification == null) {
            return;
        }

        if (!foreground) {
            startForeground(FOREGROUND_NOTIFICATION_ID, notification);
            foreground = true;
        } else {
            if (notificationManager != null) {
                try {
                    notificationManager.notify(FOREGROUND_NOTIFICATION_ID, notification);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * URL of the image awaited for the shown item; loads finishing for any other URL are ignored.
     */
    public String pendingPicUrl;

    /**
     * Counter that createPendingIntent turns into per-entry request codes.
     */
    private int hotRequestSeq;

    /**
     * Acts only for the awaited URL while in the foreground; an empty path falls back to the
     * default icon.
     */
    public final void onPicLoaded(String url, String path) {
        if (pendingPicUrl != null && TextUtils.equals(pendingPicUrl, url)) {
            if (foreground && customNotification != null) {
                if (!TextUtils.isEmpty(path)) {
                    applyPicture(path);
                } else {
                    updateDefaultNotification();
                }
            }
        }
    }

    public final void updateDefaultNotification() {
        customNotification.setDefaultIcon(R.drawable.notification_ic_default);
        if (notificationManager != null) {
            try {
                notificationManager.notify(FOREGROUND_NOTIFICATION_ID, buildNotification());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * If decoding returns null, the existing icon is kept but the notification is still reposted.
     */
    public final void applyPicture(String path) {

        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            customNotification.setNewsIcon(bitmap);
        }

        if (notificationManager != null) {
            try {
                notificationManager.notify(FOREGROUND_NOTIFICATION_ID, buildNotification());
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Static entry point the receiver uses to hand a loaded list to the service.
     */
    public static void postNotificationList(KeepAliveService service, List<KeepAliveNotification> infos, boolean success) {
        service.handleNotificationList(infos, success);
    }

    public final void handleNotificationList(List<KeepAliveNotification> list, boolean success) {
        // A failure while in the foreground only redraws the current item. A failure before that
        // falls through, and a null list merges nothing.
        if (!success && foreground) {
            showNotificationContent(currentNotification, false);
            return;
        }

        if (success) {
            // kept for the offline pushes of PeriodicWorker, their articles fetched ahead
            PushCache.cacheNotifications(list, true, true);
        }
        // Merges in list order, skipping entries already queued, so repeated loads do not
        // duplicate items.
        if (list != null && list.size() > 0) {
            for (KeepAliveNotification s : list
            ) {
                if (!preVisible.contains(s)) {
                    preVisible.add(s);
                }
            }
        }


        // autoRotate comes from the markRefreshed call that started this load.
        if (autoRotate && preVisible.size() > 0) {
            showNotificationContent(preVisible.remove(0), true);
        } else {
            if (currentNotification != null) {
                showNotificationContent(currentNotification, false);
            }
        }
    }


    /**
     * Both rows are hidden first, so an empty shared list leaves no stale hot entries. The first
     * two entries are read under the list's lock because the manager owns and changes it.
     */
    public final void updateNotificationContent() {
        if (customNotification == null) {
            return;
        }
        customNotification.setHasHot1(false);
        customNotification.setHasHot2(false);

        KeepAliveNotification info;
        synchronized (notifications) {
            if (notifications.size() == 0) {
                return;
            }

            info = notifications.get(0);
            if (info != null) {
                customNotification.setHotText1(info.title);
                // Both rows pass REQUEST_CODE_HOT_CLICK; createPendingIntent gives each call its
                // own request code.
                customNotification.setHotIntent1(createPendingIntent(REQUEST_CODE_HOT_CLICK, info));
                customNotification.setHasHot1(true);
            }

            if (notifications.size() >= 2) {
                info = notifications.get(1);
                if (info != null) {
                    customNotification.setHotText2(info.title);
                    customNotification.setHotIntent2(createPendingIntent(REQUEST_CODE_HOT_CLICK, info));
                    customNotification.setHasHot2(true);
                }
            }
        }
    }

    /**
     * rotate=false with a shown item only redraws it. Otherwise it pops the queue head, or starts
     * a load with the loading view when the queue is empty.
     */
    public final void refreshNotifications(boolean rotate) {
        if (!rotate && currentNotification != null) {
            showNotificationContent(currentNotification, false);
        } else {
            if (preVisible.size() > 0) {
                KeepAliveNotification next = preVisible.remove(0);
                boolean autoRotate = true;
                // Receipt reporting is skipped only when more items remain and the network is
                // down. With one item queued, the pop leaves size 0, so it is still reported.
                if (preVisible.size() != 0 && !NetworkMonitor.getInstance().connected) {
                    autoRotate = false;
                }
                showNotificationContent(next, autoRotate);
                // Popping the last item prefetches the next batch without the loading view.
                if (preVisible.size() == 0) {
                    markRefreshed(false);
                }
            } else {
                markRefreshed(true);
            }
        }

    }

    /**
     * Static entry point used by dataObserver.
     */
    public static void showNotification(KeepAliveService service, KeepAliveNotification notification, boolean rotate) {
        service.showNotificationContent(notification, rotate);
    }

    /**
     * type would be:
     * REQUEST_CODE_REFRESH
     * REQUEST_CODE_HOT_CLICK
     * REQUEST_CODE_DETAIL
     *
     * @param type return a pendingIntent by type or null
     */
    public PendingIntent createPendingIntent(int type, KeepAliveNotification notification) {
        // Unknown types fall through and return null.
        PendingIntent intent = null;
        switch (type) {
            case REQUEST_CODE_DETAIL:
                Intent detail = new Intent(this, SplashActivity.class);
                detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if (notification != null) {
                    // The suffix is appended to the URL as it stands.
                    detail.putExtra("url", notification.url + "&isPush=true");
                }
                detail.putExtra("extra_action_type", DETAIL_ACTION);
                detail.putExtra("key_from", "keep_alive");
                // Fixed code 2457 with FLAG_UPDATE_CURRENT keeps one detail intent whose extras
                // are replaced on each call.
                intent = PendingIntent.getActivity(this, type, detail, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            case REQUEST_CODE_HOT_CLICK:
                Random random = new Random();
                // The request code cycles through 200..299. PendingIntents whose Intents differ
                // only in extras count as equal, so a distinct code keeps the two hot entries from
                // cancelling each other under FLAG_CANCEL_CURRENT.
                type = (hotRequestSeq++ % 100) + 200;
                detail = new Intent(this, SplashActivity.class);
                detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                if (notification != null) {
                    detail.putExtra("url", notification.url);
                }
                detail.putExtra("extra_action_type", HOT_SEARCH_CLICK_ACTION);
                detail.putExtra("key_from", "keep_alive");
                intent = PendingIntent.getActivity(this, type, detail, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            case REQUEST_CODE_REFRESH:
                Intent intent1 = new Intent(REFRESH_ACTION);
                intent1.setPackage(getPackageName());
                // Code 1 with a package-scoped broadcast, which the NOT_EXPORTED receiver gets as
                // REFRESH_ACTION.
                intent = PendingIntent.getBroadcast(this, type, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                break;
            default:
                break;
        }
        return intent;
    }

    private void sendCloseSystemDialogs(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Holds the service weakly so queued messages do not keep a destroyed service alive; messages
     * arriving after it is collected are dropped.
     */
    public static class RefreshHandler extends Handler {
        public WeakReference<KeepAliveService> serviceRef;

        public RefreshHandler(KeepAliveService weakRef) {
            serviceRef = new WeakReference<>(weakRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (serviceRef == null || serviceRef.get() == null) {
                return;
            }

            KeepAliveService service = serviceRef.get();
            Context context = service;
            switch (msg.what) {
                case SYNC_MSG_ID:
                    // Drops queued SYNC duplicates so several requests collapse into one rotation.
                    removeMessages(SYNC_MSG_ID);
                    service.refreshNotifications(true);
                    break;
                case TIME_MSG_ID:
                    // Reloads only when at least FOUR_HOURS of monotonic time have passed since
                    // the last markRefreshed. The hot list query runs on the daemon handler, and
                    // the content reload shows the loading view.
                    if (Math.abs(SystemClock.elapsedRealtime() - service.lastSyncTime) >= FOUR_HOURS) {
                        HandlerUtils.postDaemon(() -> AppUtils.queryHotList(context));
                        service.markRefreshed(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

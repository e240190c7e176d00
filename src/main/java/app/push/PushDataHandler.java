package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.base.BaseApplication;
import app.rx.HandlerUtils;

import com.fentedex.news.fcm.NotificationInfo;
import com.transsnet.news.more.gh.R;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Turns a push (FCM data map, server list item or local push) into a system notification or a
 * pop-up over other apps. A tap opens SplashActivity with the push's url.
 */
public class PushDataHandler {

    public static class Holder {
        public static final PushDataHandler INSTANCE = new PushDataHandler();
    }

    static final String CHANNEL_ID = "push";
    static final String SPLASH = "com.fentedex.news.activity.SplashActivity";
    static final String POPUP = "com.fentedex.news.fcm.BlockUpNotificationActivity";
    /** Handled urls kept for dedupe: the latest 200. */
    static final int MAX_PROCESSED = 200;

    public PushListener pushListener;
    /** A pop-up that waits for the screen to come on. */
    public PopupTask pending;
    final Set<String> processed = Collections.synchronizedSet(new LinkedHashSet<>());

    /** Shows the pop-up for its item when run. */
    public static class PopupTask implements Runnable {
        public final NotificationInfo info;

        PopupTask(NotificationInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            Holder.INSTANCE.pending = null;
            Holder.INSTANCE.startPopup(info, false);
        }
    }

    public boolean isProcessed(String url) {
        return url != null && processed.contains(url);
    }

    public void markProcessed(String url) {
        if (url == null) {
            return;
        }
        synchronized (processed) {
            processed.remove(url);
            processed.add(url);
            while (processed.size() > MAX_PROCESSED) {
                processed.remove(processed.iterator().next());
            }
        }
    }

    /**
     * An FCM or Transsion data push. A push for another operator (see NotificationInfo.parseType)
     * is dropped.
     */
    public void notify(Map<String, String> map) {
        String type = NotificationInfo.parseType(map);
        if (type == null) {
            return;
        }
        NotificationInfo info = new NotificationInfo();
        info.type = type;
        info.title = map.get("title");
        info.message = map.get("message");
        info.picUrl = map.get("picUrl");
        info.url = map.get("url");
        info.category = map.get("category");
        info.source = map.get("source");
        info.duration = map.get("duration");
        info.postSource = map.get("postSource");
        info.specialCoverageId = map.get("specialCoverageId");
        info.priority = map.get("priority");
        info.detail = map.get("detail");
        info.extraData = map.get("extraData");
        info.subType = map.get("subType");
        info.pushTime = toLong(map.get("pushTime"), System.currentTimeMillis());
        info.msgId = toLong(map.get("transsionMsgId"), 0L);
        handleNotification(info);
    }

    static long toLong(String value, long fallback) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * A remote item: each url is handled once and saved to the history (an item without url just
     * opens the app).
     */
    public void handleNotification(NotificationInfo info) {
        if (!TextUtils.isEmpty(info.url)) {
            if (isProcessed(info.url)) {
                return;
            }
            // Kept in the notification history; this marks the url as processed.
            new NotificationSaveTask(null, null, Collections.singletonList(info)).run();
        }
        handleMessage(info);
    }

    /**
     * A pop-up push ("pop_up" sub type, or a pendingAction "pop_up:<action>") shows over other apps
     * when that is allowed: a mini pop-up while the screen is on, the full one when the screen
     * comes on. Everything else goes to the notification bar.
     */
    public void handleMessage(NotificationInfo info) {
        Context context = BaseApplication.getContext();
        boolean popUp = PushSubTypeUtils.isPopUp(info);
        if (info.pendingAction != null && info.pendingAction.startsWith("pop_up:")) {
            info.pendingAction = info.pendingAction.substring("pop_up:".length());
            if (!popUp) {
                info.subType = "pop_up";
                popUp = true;
            }
        }
        if (!popUp || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            showNotification(info);
            return;
        }
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (power == null || power.isInteractive()) {
            startPopup(info, true);
        } else {
            pending = new PopupTask(info);
        }
    }

    void startPopup(NotificationInfo info, boolean mini) {
        Context context = BaseApplication.getContext();
        Intent intent = new Intent().setClassName(context, POPUP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("notification_info", info)
                .putExtra("extra_mini_popup", mini)
                .putExtra("transsionMsgId", info.msgId);
        context.startActivity(intent);
    }

    /**
     * The screen came on: a waiting pop-up shows a moment later.
     */
    public void onScreenOn() {
        if (pending != null) {
            HandlerUtils.postMainDelayed(pending, 1000);
        }
    }

    /**
     * Posts the push to the notification bar.
     */
    public void showNotification(NotificationInfo info) {
        Context context = BaseApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        createChannel(context, manager);
        int id = info.msgId > 0 ? (int) info.msgId : String.valueOf(info.url).hashCode();
        Intent intent = new Intent().setClassName(context, SPLASH)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("url", info.url)
                .putExtra("transsionMsgId", info.msgId)
                .putExtra("subType", info.subType)
                .putExtra("key_from", info.pendingAction == null ? "push" : info.pendingAction);
        PendingIntent tap = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = TextUtils.isEmpty(info.title) ? context.getString(R.string.app_name) : info.title;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_ic_default)
                .setContentTitle(title)
                .setContentText(info.message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(info.message))
                .setWhen(info.pushTime > 0 ? info.pushTime : System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(tap);
        manager.notify(CHANNEL_ID, id, builder.build());
    }

    void createChannel(Context context, NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.inbox), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * The language changed: the channel takes the new name.
     */
    public void handleInboxNameChange() {
        Context context = BaseApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            createChannel(context, manager);
        }
    }

    /**
     * The country was reset: drops the waiting pop-up, the dedupe record and the shown pushes.
     */
    public void clear() {
        if (pending != null) {
            HandlerUtils.removeMainCallbacks(pending);
            pending = null;
        }
        processed.clear();
        NotificationManager manager = (NotificationManager) BaseApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications()) {
                if (CHANNEL_ID.equals(shown.getTag())) {
                    manager.cancel(shown.getTag(), shown.getId());
                }
            }
        }
    }
}

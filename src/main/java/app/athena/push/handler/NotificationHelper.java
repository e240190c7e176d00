package app.athena.push.handler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.athena.core.AppContext;
import app.athena.monitor.PushHelper;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.NotificationAssistUtils;

import java.util.HashMap;

/**
 * Posts a push message as a notification with the id (int) messageId. A tap sends
 * "<package>.push.action" with the message, which HandlerBroadcastReceiver handles.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "tpush_default";

    public static void show(PushMessage message, HashMap<String, Bitmap> bitmaps) {
        Context context = AppContext.get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PushHelper.removeExcessNotifications(message, manager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent click = new Intent(context.getPackageName() + ".push.action")
                .setPackage(context.getPackageName())
                .putExtra("message", PushHelper.toJsonString(message));
        PendingIntent clickIntent = PendingIntent.getBroadcast(context, (int) message.messageId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.notiTitle)
                .setContentText(message.notiContent)
                .setContentIntent(clickIntent)
                .setAutoCancel(true);
        Bitmap icon = bitmaps == null ? null : bitmaps.get(message.notiIcon);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        Bitmap picture = bitmaps == null ? null : bitmaps.get(message.notiImgEx);
        if (picture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        }
        builder.getExtras().putBoolean("extra_from_tpush_noti", true);
        manager.notify((int) message.messageId, builder.build());
        MessageHelper.saveShownMessageId(message.messageId);
        Tracker.getInstance().trackShow(message.messageId, message.type, message.timeStamp,
                NotificationAssistUtils.isOpenNotification(context), 0);
    }
}

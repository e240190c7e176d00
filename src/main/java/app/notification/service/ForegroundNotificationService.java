/*
 * Runs as a foreground service on Android O and later, posting keep-alive notification 102 from
 * both onCreate and onStartCommand. Each start command also tries to start KeepAliveService.
 * Binding is not supported, since onBind returns null.
 */
package app.notification.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.helper.AppUtils;

import com.fentedex.news.notification.KeepAliveService;

public class ForegroundNotificationService extends Service {


    /**
     * Below Android O no foreground notification is posted. When the ready-made notification is
     * null, a channel is created and a new one is built.
     */
    public final void startForegroundCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = AppUtils.getKeepAliveNotification(this);
            if (notification != null) {
                startForeground(102, notification);
            } else {
                // The fallback notification is built only after createNotificationChannel runs;
                // keep that order.
                AppUtils.createNotificationChannel(this);
                startForeground(102, AppUtils.buildKeepAliveNotification(this, true));
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundCompat();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated on every start command, not only in onCreate, so each start request re-posts
        // the foreground notification.
        startForegroundCompat();
        // startService can throw, for example under background start limits. The exception is
        // logged and the service keeps running.
        try {
            startService(new Intent(this, KeepAliveService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

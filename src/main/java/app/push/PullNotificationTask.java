/*
 * Hands notifications that PushDataHandler has not yet processed to it for handling, up to a count
 * limit read from Firebase Remote Config.
 */
package app.push;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.fentedex.news.fcm.NotificationInfo;

import java.util.List;

public class PullNotificationTask implements Runnable {
    public final PushDataHandler dataHandler;
    public final List notifications;

    public PullNotificationTask(PushDataHandler dataHandler, List notifications) {
        this.dataHandler = dataHandler;
        this.notifications = notifications;
    }

    @Override
    public void run() {
        // The long config value is narrowed to int. Already processed entries do not count toward
        // it: with a limit of 3, the loop stops right after the third handled notification.
        final int maxCount = (int) FirebaseRemoteConfig.getInstance().getLong("pull_max_count");
        int count = 0;
        for (NotificationInfo info : (List< NotificationInfo >) notifications) {
            if (!dataHandler.isProcessed(info.url)) {
                dataHandler.handleNotification(info);
                count++;
            }
            if (count >= maxCount) {
                break;
            }
        }
    }
}

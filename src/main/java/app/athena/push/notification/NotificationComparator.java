package app.athena.push.notification;

import android.service.notification.StatusBarNotification;

import java.util.Comparator;

/**
 * Newest first, so the oldest notification sorts last.
 */
public class NotificationComparator implements Comparator<StatusBarNotification> {
    @Override
    public int compare(StatusBarNotification a, StatusBarNotification b) {
        return Long.compare(b.getPostTime(), a.getPostTime());
    }
}

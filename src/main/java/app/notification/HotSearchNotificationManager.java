/*
 * Holds the hot-search entries for the notification as a queue built from configs, plus a copy of
 * the first two entries for display. setConfigs replaces the queue, refreshes the visible pair and
 * posts to updateLiveData so observers redraw. rotate cycles the queue by two. The shared instance
 * comes from getInstance.
 */
package app.notification;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.fentedex.news.data.KeepAliveNotification;
import com.fentedex.news.data.NotificationHotSearchConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HotSearchNotificationManager {
    public static HotSearchNotificationManager instance;
    public final MutableLiveData<Boolean> updateLiveData;

    public final List<KeepAliveNotification> visibleNotifications = new ArrayList<>();
    public final LinkedList<KeepAliveNotification> notifications = new LinkedList<>();

    public HotSearchNotificationManager() {
        this.updateLiveData = new MutableLiveData<>();
    }


    /**
     * Double-checked creation: the lock is taken only while instance is still null.
     */
    public static HotSearchNotificationManager getInstance() {
        if (instance == null) {
            synchronized (HotSearchNotificationManager.class) {
                if (instance == null) {
                    instance = new HotSearchNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * With more than two entries, the first two move to the back, so the next pair becomes
     * visible. [A,B,C,D,E] becomes [C,D,E,A,B] showing C and D; [A,B,C] becomes [C,A,B] showing C
     * and A. Two or fewer entries are left as they are.
     */
    public void rotate() {
        synchronized (notifications) {
            if (notifications.size() > 2) {
                for (int i = 0; i < 2; i++) {
                    KeepAliveNotification notification = notifications.poll();
                    notifications.offer(notification);
                }
                refreshVisible();
            }
        }

    }

    public final void refreshVisible() {
        synchronized (visibleNotifications) {
            visibleNotifications.clear();
            // Copies at most the first two queue entries. An empty queue gives an empty visible
            // list, and one entry gives one.
            visibleNotifications.addAll(notifications.subList(0, Math.min(notifications.size(), 2)));
        }
    }

    /**
     * A null array leaves the queue empty; each config becomes one entry taking its url and its
     * text as the title.
     */
    public void setConfigs(@Nullable NotificationHotSearchConfig[] configs) {
        synchronized (notifications) {
            notifications.clear();
            if (configs != null) {
                for (NotificationHotSearchConfig config : configs) {
                    KeepAliveNotification notification = new KeepAliveNotification();
                    notification.url = config.getUrl();
                    notification.title = config.getText();
                    notifications.add(notification);
                }
            }
            refreshVisible();
            // postValue lets this run off the main thread; observers are told to re-read
            // visibleNotifications.
            updateLiveData.postValue(true);
        }
    }
}

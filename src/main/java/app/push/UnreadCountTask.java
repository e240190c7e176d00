/*
 * Reads the unread notification count from the database and passes it to the callback on whichever
 * thread runs this task. If the read throws, the error is printed and the callback is not called.
 */
package app.push;

import app.base.BaseApplication;

import com.fentedex.news.data.DBManager;

public final class UnreadCountTask implements Runnable {
    public final NotificationPermissionHelper.UnreadCountCallback callback;

    public UnreadCountTask(NotificationPermissionHelper.UnreadCountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            int unreadCount = DBManager.getInstance(BaseApplication.instance)
                    .notificationDao().getNoReadCount();
            if (callback != null) {
                callback.onUnreadCount(unreadCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Empties the notification store: run gets the DBManager singleton for the application instance
 * and calls deleteAllItems on its notification DAO.
 */
package app.ui.listener;

import app.base.BaseApplication;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.DBManager;

public class ClearNotificationsTask implements Runnable {

    public final MainActivity activity;

    public ClearNotificationsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DBManager.getInstance(BaseApplication.instance)
                .notificationDao()
                .deleteAllItems();
    }
}

package com.fentedex.news.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.chat.db.MyTribeDao;
import app.chat.db.OfflineArticleDao;

/**
 * The app's Room database: read history, offline articles, the user's tribes and notifications.
 * One instance per process. Room builds it through the hand-written DBManager_Impl, as the DAOs
 * have their hand-written _Impl classes.
 */
public abstract class DBManager extends RoomDatabase {

    private static volatile DBManager instance;

    public static DBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), DBManager.class, "news.db").build();
                }
            }
        }
        return instance;
    }

    public abstract HistoryDao historyDao();

    public abstract ListOfflineDao listOfflineDao();

    public abstract OfflineArticleDao offlineArticleDao();

    public abstract MyTribeDao myTribeDao();

    public abstract NotificationDao notificationDao();
}

package com.fentedex.news.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.chat.db.ChatDao;
import app.chat.db.ChatMessageDao;

/**
 * The chat database: the messages and the conversations. One instance per process; Room builds
 * it through the hand-written ChatDatabase_Impl.
 */
public abstract class ChatDatabase extends RoomDatabase {

    private static volatile ChatDatabase instance;

    public static ChatDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), ChatDatabase.class, "chat.db").build();
                }
            }
        }
        return instance;
    }

    public abstract ChatDao chatDao();

    public abstract ChatMessageDao chatMessageDao();
}

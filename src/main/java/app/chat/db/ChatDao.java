package app.chat.db;

import androidx.room.Dao;

@Dao
public interface ChatDao {
}

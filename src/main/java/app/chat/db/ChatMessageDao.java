/*
 * Room DAO interface for chat messages, implemented by ChatMessageDaoImpl.
 */
package app.chat.db;

import androidx.room.Dao;

@Dao
public interface ChatMessageDao {
}

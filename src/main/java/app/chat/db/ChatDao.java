/*
 * Room DAO for conversations: insert overwrites any row with the same key, getAll sorts by
 * msg_time descending, and clearUnread sets one conversation's unreadCount to zero.
 */
package app.chat.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.fentedex.news.chat.data.Conversation;

import java.util.List;

@Dao
public interface ChatDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Conversation conversation);

    /** Newest conversation first. */
    @Query("select * from Conversation order by msg_time desc")
    List<Conversation> getAll();

    @Query("update Conversation set unreadCount = 0 where conversationId = :conversationId")
    void clearUnread(String conversationId);
}

/*
 * Creates a fresh ChatMessageDataSource over the ChatMessage table each time the paging library
 * asks, reusing the database from the given DAO and one fixed query.
 */
package app.chat.db;

import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

import com.fentedex.news.chat.data.ChatMessage;

public class ChatMessageDataSourceFactory extends DataSource.Factory<Integer, ChatMessage> {
    public final ChatMessageDaoImpl dao;
    public final RoomSQLiteQuery query;

    public ChatMessageDataSourceFactory(ChatMessageDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public DataSource<Integer, ChatMessage> create() {
        // Each call builds a new source, which is how the paging library reloads after the old one
        // is invalidated; false means pages are not loaded inside a transaction.
        return new ChatMessageDataSource(this, dao.__db, query, false, "ChatMessage");
    }
}

package app.chat.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.Conversation;
import com.fentedex.news.chat.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the Conversation table, written as Room would generate it. The latest message is
 * flattened into msg_* columns (its users into msg_from_* and msg_to_*).
 */
public final class ChatDaoImpl implements ChatDao {
    static final String COLUMNS = "`conversationId` = ?,`name` = ?,`avatar` = ?,`unreadCount` = ?,`msg_localId` = ?,`msg_messageId` = ?,`msg_time` = ?,`msg_content` = ?,`msg_type` = ?,`msg_status` = ?,`msg_sendByMe` = ?,`msg_from_userId` = ?,`msg_from_nickname` = ?,`msg_from_avatar` = ?,`msg_to_userId` = ?,`msg_to_nickname` = ?,`msg_to_avatar` = ?";

    public final RoomDatabase database;

    public final EntityInsertionAdapter<Conversation> insertAdapter;

    public final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;

    public ChatDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Conversation>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Conversation` (`conversationId`,`name`,`avatar`,`unreadCount`,`msg_localId`,`msg_messageId`,`msg_time`,`msg_content`,`msg_type`,`msg_status`,`msg_sendByMe`,`msg_from_userId`,`msg_from_nickname`,`msg_from_avatar`,`msg_to_userId`,`msg_to_nickname`,`msg_to_avatar`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Conversation value) {
                bindConversation(stmt, value);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Conversation>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `Conversation` SET " + COLUMNS + " WHERE `conversationId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Conversation value) {
                bindConversation(stmt, value);
                bindText(stmt, 18, value.getConversationId());
            }
        };
    }

    static void bindConversation(SupportSQLiteStatement stmt, Conversation value) {
        bindText(stmt, 1, value.getConversationId());
        bindText(stmt, 2, value.getName());
        bindText(stmt, 3, value.getAvatar());
        stmt.bindLong(4, value.getUnreadCount());
        ChatMessage message = value.getMessage();
        if (message == null) {
            for (int i = 5; i <= 17; i++) {
                stmt.bindNull(i);
            }
            return;
        }
        stmt.bindLong(5, message.getLocalId());
        stmt.bindLong(6, message.getMessageId());
        stmt.bindLong(7, message.getTime());
        bindText(stmt, 8, message.getContent());
        stmt.bindLong(9, message.getType());
        stmt.bindLong(10, message.getStatus());
        stmt.bindLong(11, message.isSendByMe() ? 1 : 0);
        bindUser(stmt, 12, message.getUserInfo());
        bindUser(stmt, 15, message.getToUserInfo());
    }

    static void bindUser(SupportSQLiteStatement stmt, int index, UserInfo user) {
        bindText(stmt, index, user == null ? null : user.getUserId());
        bindText(stmt, index + 1, user == null ? null : user.getNickname());
        bindText(stmt, index + 2, user == null ? null : user.getAvatar());
    }

    static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insert(final Conversation conversation) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(conversation);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Conversation> getAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Conversation order by msg_time desc", 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            final int id = CursorUtil.getColumnIndexOrThrow(cursor, "conversationId");
            final int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int avatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int unread = CursorUtil.getColumnIndexOrThrow(cursor, "unreadCount");
            final int time = CursorUtil.getColumnIndexOrThrow(cursor, "msg_time");
            final int content = CursorUtil.getColumnIndexOrThrow(cursor, "msg_content");
            final int type = CursorUtil.getColumnIndexOrThrow(cursor, "msg_type");
            final int sendByMe = CursorUtil.getColumnIndexOrThrow(cursor, "msg_sendByMe");
            final int localId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_localId");
            final int messageId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_messageId");
            final int status = CursorUtil.getColumnIndexOrThrow(cursor, "msg_status");
            final int fromUserId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_from_userId");
            final int toUserId = CursorUtil.getColumnIndexOrThrow(cursor, "msg_to_userId");
            final List<Conversation> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Conversation conversation = new Conversation();
                conversation.setConversationId(cursor.getString(id));
                conversation.setName(cursor.getString(name));
                conversation.setAvatar(cursor.getString(avatar));
                conversation.setUnreadCount(cursor.getInt(unread));
                if (!cursor.isNull(time)) {
                    ChatMessage message = new ChatMessage();
                    message.setTime(cursor.getLong(time));
                    message.setContent(cursor.getString(content));
                    message.setType(cursor.getInt(type));
                    message.setSendByMe(cursor.getInt(sendByMe) != 0);
                    message.setLocalId(cursor.getLong(localId));
                    message.setMessageId(cursor.getLong(messageId));
                    message.setStatus(cursor.getInt(status));
                    message.setUserInfo(readUser(cursor, fromUserId));
                    message.setToUserInfo(readUser(cursor, toUserId));
                    conversation.setMessage(message);
                }
                result.add(conversation);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private static UserInfo readUser(Cursor cursor, int index) {
        if (cursor.isNull(index) && cursor.isNull(index + 1) && cursor.isNull(index + 2)) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.setUserId(cursor.getString(index));
        user.setNickname(cursor.getString(index + 1));
        user.setAvatar(cursor.getString(index + 2));
        return user;
    }

    @Override
    public void clearUnread(final String conversationId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = database.compileStatement("update Conversation set unreadCount = 0 where conversationId = ?");
        bindText(stmt, 1, conversationId);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}

package app.chat.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.Conversation;
import com.fentedex.news.chat.data.UserInfo;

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
}

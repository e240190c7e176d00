/*
 * Hand-written Room data access for ChatMessage rows, whose two UserInfo objects are stored as the
 * flattened from_* and to_* column groups. The constructor builds four reusable statements against
 * one RoomDatabase: an upsert, an update keyed on localId, a bulk status change and a conversation
 * delete. findLatestByFromUser runs its own pooled query and maps the single row back to a
 * ChatMessage. ChatMessageDataSourceFactory reads __db from this class and builds paged sources
 * over the same table.
 */
package app.chat.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.UserInfo;

public final class ChatMessageDaoImpl implements ChatMessageDao {
    /**
     * Database that every adapter and query here runs against; ChatMessageDataSourceFactory also
     * reads it to build paged sources.
     */
    public final RoomDatabase __db;

    /**
     * Upsert adapter whose prepared statement is compiled once and rebound for each ChatMessage
     * written.
     */
    public final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage;

    /**
     * Full-row update adapter that matches rows by localId, so a message must already carry the
     * key it was stored under.
     */
    public final EntityDeletionOrUpdateAdapter<ChatMessage> __updateAdapterOfChatMessage;

    /**
     * Reusable statement that moves every row with status 1 to status 2 in one pass.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

    /**
     * Reusable delete statement with two placeholders, bound as the received-from user and the
     * sent-to user.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

    /**
     * Only builds the statement holders; no SQL is compiled until each one is first used.
     */
    public ChatMessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
            @Override
            public String createQuery() {
                // nullif binds a localId of 0 as NULL rather than 0, so an unsaved message with
                // the default id does not collide with key 0, and OR REPLACE overwrites any
                // existing row with a clashing key.
                return "INSERT OR REPLACE INTO `ChatMessage` (`localId`,`messageId`,`time`,`content`,`type`,`status`,`sendByMe`,`from_userId`,`from_nickname`,`from_avatar`,`to_userId`,`to_nickname`,`to_avatar`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
                // Placeholders 1 to 13 follow the column order in createQuery; adding a column
                // means renumbering every later bind in both adapters.
                stmt.bindLong(1, value.getLocalId());
                stmt.bindLong(2, value.getMessageId());
                stmt.bindLong(3, value.getTime());
                // Content is the only nullable top-level field; the numeric fields are bound as
                // longs, and sendByMe is stored as 1 or 0.
                if (value.getContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContent());
                }
                stmt.bindLong(5, value.getType());
                stmt.bindLong(6, value.getStatus());
                final int _tmp;
                _tmp = value.isSendByMe() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                // The sender UserInfo fills placeholders 8 to 10; a null UserInfo becomes three
                // NULL columns, and each null field inside a present UserInfo becomes NULL on its
                // own.
                final UserInfo _tmpUserInfo = value.getUserInfo();
                if (_tmpUserInfo != null) {
                    if (_tmpUserInfo.getUserId() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpUserInfo.getUserId());
                    }
                    if (_tmpUserInfo.getNickname() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpUserInfo.getNickname());
                    }
                    if (_tmpUserInfo.getAvatar() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpUserInfo.getAvatar());
                    }
                } else {
                    // These NULLs are what the readers later take as no UserInfo, so a null sender
                    // round-trips as null.
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                }
                // The recipient UserInfo fills placeholders 11 to 13 under the same null rules as
                // the sender.
                final UserInfo _tmpToUserInfo = value.getToUserInfo();
                if (_tmpToUserInfo != null) {
                    if (_tmpToUserInfo.getUserId() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpToUserInfo.getUserId());
                    }
                    if (_tmpToUserInfo.getNickname() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpToUserInfo.getNickname());
                    }
                    if (_tmpToUserInfo.getAvatar() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpToUserInfo.getAvatar());
                    }
                } else {
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
            }
        };
        this.__updateAdapterOfChatMessage = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
            @Override
            public String createQuery() {
                // The SET list repeats the insert columns in the same order, and the WHERE localId
                // takes a fourteenth placeholder.
                return "UPDATE OR ABORT `ChatMessage` SET `localId` = ?,`messageId` = ?,`time` = ?,`content` = ?,`type` = ?,`status` = ?,`sendByMe` = ?,`from_userId` = ?,`from_nickname` = ?,`from_avatar` = ?,`to_userId` = ?,`to_nickname` = ?,`to_avatar` = ? WHERE `localId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
                // Binds 1 to 13 mirror the insertion adapter exactly; only the trailing key bind
                // differs.
                stmt.bindLong(1, value.getLocalId());
                stmt.bindLong(2, value.getMessageId());
                stmt.bindLong(3, value.getTime());
                if (value.getContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContent());
                }
                stmt.bindLong(5, value.getType());
                stmt.bindLong(6, value.getStatus());
                final int _tmp;
                _tmp = value.isSendByMe() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                final UserInfo _tmpUserInfo = value.getUserInfo();
                if (_tmpUserInfo != null) {
                    if (_tmpUserInfo.getUserId() == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindString(8, _tmpUserInfo.getUserId());
                    }
                    if (_tmpUserInfo.getNickname() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpUserInfo.getNickname());
                    }
                    if (_tmpUserInfo.getAvatar() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpUserInfo.getAvatar());
                    }
                } else {
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                }
                final UserInfo _tmpToUserInfo = value.getToUserInfo();
                if (_tmpToUserInfo != null) {
                    if (_tmpToUserInfo.getUserId() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpToUserInfo.getUserId());
                    }
                    if (_tmpToUserInfo.getNickname() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpToUserInfo.getNickname());
                    }
                    if (_tmpToUserInfo.getAvatar() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpToUserInfo.getAvatar());
                    }
                } else {
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
                // The same localId is bound again for the WHERE clause, so the row is found by the
                // key it is also being set to.
                stmt.bindLong(14, value.getLocalId());
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No parameters, so the same compiled statement can be reused as is; it touches
                // every row in the table whose status is 1.
                final String _query = "update ChatMessage set status=2 where status=1";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteConversation = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes received messages from the first user (sendByMe other than 1) and sent
                // messages to the second user (sendByMe 1); passing one peer id for both clears
                // the whole exchange with that peer.
                final String _query = "delete from ChatMessage  where (from_userId=? and sendByMe<>1) or (to_userId=? and sendByMe=1)";
                return _query;
            }
        };

    }

    /**
     * Returns the newest message received from fromUserId, or null when none exists.
     */
    public ChatMessage findLatestByFromUser(final String fromUserId) {
        // Sorting by time, then messageId, picks a single row deterministically when two messages
        // share a timestamp; limit 1 keeps the cursor to at most one row.
        final String _sql = "select * from ChatMessage where from_userId=? and sendByMe<>1 order by time desc,messageId desc limit 1";
        // The query object comes from a shared pool and must be released in the finally block
        // below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and since from_userId = NULL is never true in SQL, the method then
        // returns null.
        if (fromUserId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fromUserId);
        }
        // Room throws here if this blocking read is called inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each index lookup throws if the column is missing from the result, so a schema
            // rename fails loudly instead of reading the wrong column.
            final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSendByMe = CursorUtil.getColumnIndexOrThrow(_cursor, "sendByMe");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_userId");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "from_nickname");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "from_avatar");
            final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_userId");
            final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_nickname");
            final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "to_avatar");
            final ChatMessage _result;
            if(_cursor.moveToFirst()) {
                final UserInfo _tmpUserInfo;
                // A UserInfo is built only if at least one of its three columns is non-null; a
                // stored UserInfo whose userId, nickname and avatar were all null therefore comes
                // back as null, not as an empty object.
                if (!(_cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfAvatar))) {
                    _tmpUserInfo = new UserInfo();
                    _tmpUserInfo.setUserId(_cursor.getString(_cursorIndexOfUserId));
                    _tmpUserInfo.setNickname(_cursor.getString(_cursorIndexOfNickname));
                    _tmpUserInfo.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
                } else {
                    _tmpUserInfo = null;
                }
                final UserInfo _tmpToUserInfo;
                if (!(_cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfNickname_1) && _cursor.isNull(_cursorIndexOfAvatar_1))) {
                    _tmpToUserInfo = new UserInfo();
                    _tmpToUserInfo.setUserId(_cursor.getString(_cursorIndexOfUserId_1));
                    _tmpToUserInfo.setNickname(_cursor.getString(_cursorIndexOfNickname_1));
                    _tmpToUserInfo.setAvatar(_cursor.getString(_cursorIndexOfAvatar_1));
                } else {
                    _tmpToUserInfo = null;
                }
                _result = new ChatMessage();
                _result.setLocalId(_cursor.getLong(_cursorIndexOfLocalId));
                _result.setMessageId(_cursor.getLong(_cursorIndexOfMessageId));
                _result.setTime(_cursor.getLong(_cursorIndexOfTime));
                _result.setContent(_cursor.getString(_cursorIndexOfContent));
                _result.setType(_cursor.getInt(_cursorIndexOfType));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSendByMe);
                // Any nonzero stored value reads back as true, matching the 1 or 0 the adapters
                // write.
                _result.setSendByMe(_tmp != 0);
                _result.setUserInfo(_tmpUserInfo);
                _result.setToUserInfo(_tmpToUserInfo);
            } else {
                // An empty cursor, meaning no matching row, yields null rather than throwing.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, whether the mapping succeeded or
            // threw.
            _cursor.close();
            _statement.release();
        }
    }
}

/*
 * Pages ChatMessage rows for the paging library with limit and offset windows over the query it is
 * given, and turns each window's cursor rows into ChatMessage objects.
 * ChatMessageDataSourceFactory creates one instance per data source. The row mapping follows the
 * same rules as ChatMessageDaoImpl.findLatestByFromUser, including how the from_* and to_* columns
 * become UserInfo objects.
 */
package app.chat.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDataSource extends LimitOffsetDataSource<ChatMessage> {

    /**
     * The factory argument is accepted but not kept; the table names go to LimitOffsetDataSource,
     * which invalidates this source when those tables change, so later pages reflect new writes.
     */
    public ChatMessageDataSource(ChatMessageDataSourceFactory sourceFactory, RoomDatabase db,
                             RoomSQLiteQuery query, boolean inTransaction,
                             String... tables) {
        super(db, query, inTransaction, tables);
    }

    @Override
    public List<ChatMessage> convertRows(Cursor cursor) {
        // Column indexes are looked up once per page, and each lookup throws if the query leaves
        // out one of these columns.
        final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
        final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
        final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        final int _cursorIndexOfSendByMe = CursorUtil.getColumnIndexOrThrow(cursor, "sendByMe");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "from_userId");
        final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(cursor, "from_nickname");
        final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "from_avatar");
        final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "to_userId");
        final int _cursorIndexOfNickname_1 = CursorUtil.getColumnIndexOrThrow(cursor, "to_nickname");
        final int _cursorIndexOfAvatar_1 = CursorUtil.getColumnIndexOrThrow(cursor, "to_avatar");
        // The list is sized to the page's row count, so filling it never grows the backing array.
        final List<ChatMessage> _result = new ArrayList<ChatMessage>(cursor.getCount());
        while (cursor.moveToNext()) {
            final UserInfo _tmpUserInfo;
            // A UserInfo exists only when one of its three columns is non-null; all three NULL
            // maps to null.
            if (!(cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfNickname) && cursor.isNull(_cursorIndexOfAvatar))) {
                _tmpUserInfo = new UserInfo();
                _tmpUserInfo.setUserId(cursor.getString(_cursorIndexOfUserId));
                _tmpUserInfo.setNickname(cursor.getString(_cursorIndexOfNickname));
                _tmpUserInfo.setAvatar(cursor.getString(_cursorIndexOfAvatar));
            } else {
                _tmpUserInfo = null;
            }
            final UserInfo _tmpToUserInfo;
            // Recipient columns follow the same rule; a message with a sender but no recipient
            // gets a null toUserInfo.
            if (!(cursor.isNull(_cursorIndexOfUserId_1) && cursor.isNull(_cursorIndexOfNickname_1) && cursor.isNull(_cursorIndexOfAvatar_1))) {
                _tmpToUserInfo = new UserInfo();
                _tmpToUserInfo.setUserId(cursor.getString(_cursorIndexOfUserId_1));
                _tmpToUserInfo.setNickname(cursor.getString(_cursorIndexOfNickname_1));
                _tmpToUserInfo.setAvatar(cursor.getString(_cursorIndexOfAvatar_1));
            } else {
                _tmpToUserInfo = null;
            }
            final ChatMessage _item = new ChatMessage();
            _item.setLocalId(cursor.getLong(_cursorIndexOfLocalId));
            _item.setMessageId(cursor.getLong(_cursorIndexOfMessageId));
            _item.setTime(cursor.getLong(_cursorIndexOfTime));
            _item.setContent(cursor.getString(_cursorIndexOfContent));
            _item.setType(cursor.getInt(_cursorIndexOfType));
            _item.setStatus(cursor.getInt(_cursorIndexOfStatus));
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfSendByMe);
            // Any nonzero sendByMe reads as true.
            _item.setSendByMe(_tmp != 0);
            _item.setUserInfo(_tmpUserInfo);
            _item.setToUserInfo(_tmpToUserInfo);
            _result.add(_item);
        }
        return _result;
    }
}

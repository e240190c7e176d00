package app.chat.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentedex.news.tribe.data.TribeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the tribeinfo table, written as Room would generate it.
 */
public final class MyTribeDao_Impl implements MyTribeDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TribeInfo> __insertionAdapterOfTribeInfo;

  public final EntityDeletionOrUpdateAdapter<TribeInfo> __deletionAdapterOfTribeInfo;

  public MyTribeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTribeInfo = new EntityInsertionAdapter<TribeInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tribeinfo` (`id`,`name`,`logo`,`background`,`description`,`role`,`members`,`posts`,`isJoined`,`lastUpdateTime`,`lastPost`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TribeInfo value) {
        stmt.bindString(1, value.id);
        bindText(stmt, 2, value.name);
        bindText(stmt, 3, value.logo);
        bindText(stmt, 4, value.background);
        bindText(stmt, 5, value.description);
        stmt.bindLong(6, value.role);
        stmt.bindLong(7, value.members);
        stmt.bindLong(8, value.posts);
        stmt.bindLong(9, value.isJoined ? 1 : 0);
        stmt.bindLong(10, value.lastUpdateTime);
        stmt.bindLong(11, value.lastPost);
      }
    };
    this.__deletionAdapterOfTribeInfo = new EntityDeletionOrUpdateAdapter<TribeInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tribeinfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TribeInfo value) {
        stmt.bindString(1, value.id);
      }
    };
  }

  static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public List<TribeInfo> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from tribeinfo order by (posts-lastPost)>0 desc, lastUpdateTime desc", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _name = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _logo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _background = CursorUtil.getColumnIndexOrThrow(_cursor, "background");
      final int _description = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _role = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _members = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
      final int _posts = CursorUtil.getColumnIndexOrThrow(_cursor, "posts");
      final int _isJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "isJoined");
      final int _lastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final int _lastPost = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPost");
      final List<TribeInfo> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TribeInfo _item = new TribeInfo(_cursor.getString(_id), _cursor.getLong(_lastUpdateTime));
        _item.name = _cursor.getString(_name);
        _item.logo = _cursor.getString(_logo);
        _item.background = _cursor.getString(_background);
        _item.description = _cursor.getString(_description);
        _item.role = _cursor.getInt(_role);
        _item.members = _cursor.getInt(_members);
        _item.posts = _cursor.getInt(_posts);
        _item.isJoined = _cursor.getInt(_isJoined) != 0;
        _item.lastPost = _cursor.getInt(_lastPost);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateTribe(final TribeInfo tribeInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTribeInfo.insert(tribeInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

/*
 * Implements NotificationDao by hand against a RoomDatabase in the shape Room generates. Inserts
 * go through an EntityInsertionAdapter, the three write statements are SharedSQLiteStatement
 * objects compiled once and reused, and reads acquire a RoomSQLiteQuery, walk a Cursor and release
 * both. Every write runs inside a transaction that is marked successful only after the statement
 * returns, so a thrown exception rolls it back.
 */
package com.fentedex.news.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the ListNotification table, written as Room would generate it.
 */
public final class NotificationDao_Impl implements NotificationDao {
  public final RoomDatabase __db;

  /**
   * Builds the INSERT OR REPLACE statement and binds one ListNotification per row.
   */
  public final EntityInsertionAdapter<ListNotification> __insertionAdapterOfListNotification;

  public final SharedSQLiteStatement __preparedStmtOfUpdateReadStatus;

  public final SharedSQLiteStatement __preparedStmtOfDeleteOffset30;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfListNotification = new EntityInsertionAdapter<ListNotification>(__db) {
      @Override
      public String createQuery() {
        // The eleven column names follow the order of the placeholders, and bind below fills them
        // by the same 1-based positions.
        return "INSERT OR REPLACE INTO `ListNotification` (`notificationId`,`type`,`pushTime`,`imgUrl`,`duration`,`title`,`content`,`author`,`specialCoverageId`,`isRead`,`actionUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListNotification value) {
        // The id, type, pushTime and isRead are bound directly; the remaining text columns go
        // through bindText, so a null getter value becomes SQL NULL.
        stmt.bindString(1, value.getNotificationId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getPushTime());
        bindText(stmt, 4, value.getImgUrl());
        bindText(stmt, 5, value.getDuration());
        bindText(stmt, 6, value.getTitle());
        bindText(stmt, 7, value.getContent());
        bindText(stmt, 8, value.getAuthor());
        bindText(stmt, 9, value.getSpecialCoverageId());
        stmt.bindLong(10, value.getIsRead());
        bindText(stmt, 11, value.getActionUrl());
      }
    };
    this.__preparedStmtOfUpdateReadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update ListNotification set isRead = 1 where notificationId = ?";
      }
    };
    this.__preparedStmtOfDeleteOffset30 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from ListNotification where pushTime < (select pushTime from ListNotification order by pushTime desc limit 29,1)";
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from ListNotification";
      }
    };
  }

  /**
   * Picks bindNull for a null value and bindString otherwise, so the optional text columns can be
   * stored with no value.
   */
  static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final ListNotification... notifications) {
    __db.assertNotSuspendingTransaction();
    // The whole batch shares one transaction: either every notification is written or, if one
    // fails, none are.
    __db.beginTransaction();
    try {
      // On a clash with an existing row's key, REPLACE swaps the old row out, so inserting a
      // notification again overwrites it, isRead included.
      __insertionAdapterOfListNotification.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateReadStatus(final String id) {
    __db.assertNotSuspendingTransaction();
    // Acquire returns the statement compiled for this query; runUpdate must release it so the next
    // call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadStatus.acquire();
    // A null id binds as NULL, and since "= NULL" matches no row, the call then returns 0.
    bindText(_stmt, 1, id);
    return runUpdate(__preparedStmtOfUpdateReadStatus, _stmt);
  }

  @Override
  public int deleteOffset30() {
    __db.assertNotSuspendingTransaction();
    return runUpdate(__preparedStmtOfDeleteOffset30, __preparedStmtOfDeleteOffset30.acquire());
  }

  @Override
  public int deleteAllItems() {
    __db.assertNotSuspendingTransaction();
    return runUpdate(__preparedStmtOfDeleteAllItems, __preparedStmtOfDeleteAllItems.acquire());
  }

  /**
   * Runs one UPDATE or DELETE in its own transaction and returns the affected row count; the
   * finally ends the transaction before releasing the statement, and the release happens even when
   * execution throws.
   */
  private int runUpdate(SharedSQLiteStatement shared, SupportSQLiteStatement _stmt) {
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  @Override
  public int getCount() {
    return count("SELECT COUNT(*) FROM ListNotification");
  }

  @Override
  public int getNoReadCount() {
    return count("SELECT COUNT(*) FROM ListNotification where isRead = 0");
  }

  /**
   * Runs a one-column COUNT query; moveToFirst is false only for an empty cursor, giving 0. The
   * cursor and query are closed and released in the finally.
   */
  private int count(String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ListNotification> getData() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ListNotification order by pushTime desc", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the table's column order
      // does not matter; a missing column throws at once.
      final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _type = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _pushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pushTime");
      final int _imgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _duration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _title = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _content = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _author = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _specialCoverageId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialCoverageId");
      final int _isRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _actionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "actionUrl");
      // Sized by the cursor's row count; rows come out newest pushTime first, as the query orders
      // them.
      final List<ListNotification> _result = new ArrayList<ListNotification>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ListNotification _item = new ListNotification();
        _item.setNotificationId(_cursor.getString(_id));
        _item.setType(_cursor.getInt(_type));
        _item.setPushTime(_cursor.getLong(_pushTime));
        _item.setImgUrl(_cursor.getString(_imgUrl));
        _item.setDuration(_cursor.getString(_duration));
        _item.setTitle(_cursor.getString(_title));
        _item.setContent(_cursor.getString(_content));
        _item.setAuthor(_cursor.getString(_author));
        _item.setSpecialCoverageId(_cursor.getString(_specialCoverageId));
        _item.setIsRead(_cursor.getInt(_isRead));
        _item.setActionUrl(_cursor.getString(_actionUrl));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

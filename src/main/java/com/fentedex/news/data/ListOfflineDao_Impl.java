/*
 * Stores offline copies of list articles in the SQLite table ListOfflineArticle through Room and
 * reads them back. Each ListOfflineArticle becomes one 31-column row: its own id, isCached flag
 * and updateTime, then its ListArticle under art_ columns and that article's ArticleSource under
 * art_pub_ columns. The constructor builds reusable statement objects over one shared
 * RoomDatabase. The write methods run those statements inside a transaction, and the read methods
 * rebuild objects from a Cursor, treating an all-NULL group of columns as a null nested object.
 * Microblog lists, image URLs and hash tags go through ListConverters as strings in both
 * directions, and one count variant returns LiveData that re-runs its query whenever this table
 * changes.
 */
package com.fentedex.news.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method delegates to statements or queries on __db and keeps no state of its own beyond the
 * objects built in the constructor.
 */
public final class ListOfflineDao_Impl implements ListOfflineDao {
  /**
   * Database that every statement, transaction and query below runs against; the adapters and
   * shared statements are all bound to this same instance.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE, so a row that conflicts on a unique constraint
   * is replaced instead of failing the insert.
   */
  public final EntityInsertionAdapter<ListOfflineArticle> __insertionAdapterOfListOfflineArticle;

  /**
   * Removes rows by the entity's id alone; every other field of the passed object is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<ListOfflineArticle> __deletionAdapterOfListOfflineArticle;

  /**
   * Rewrites all 31 columns of the row whose current id matches the entity's id.
   */
  public final EntityDeletionOrUpdateAdapter<ListOfflineArticle> __updateAdapterOfListOfflineArticle;

  /**
   * Compiled once and lent out through acquire and release, so repeated calls to delete(String)
   * reuse one statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Shared in the same way as the single-row delete, but it binds nothing because its SQL has no
   * placeholder.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the three entity adapters and two shared statements over the given database; each
   * supplies its SQL through createQuery.
   */
  public ListOfflineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfListOfflineArticle = new EntityInsertionAdapter<ListOfflineArticle>(__db) {
      @Override
      public String createQuery() {
        // The 31 placeholders fix the order that bind must follow: 1 id, 2 isCached, 3 updateTime,
        // 4 to 22 the article fields, 23 to 31 the publisher fields.
        return "INSERT OR REPLACE INTO `ListOfflineArticle` (`id`,`isCached`,`updateTime`,`art_id`,`art_showStyle`,`art_subStyle`,`art_sourceType`,`art_headerLogoUrl`,`art_title`,`art_releaseTime`,`art_postTime`,`art_updateTime`,`art_commentId`,`art_commentNum`,`art_likeNum`,`art_microblogVOS`,`art_body`,`art_imgUrls`,`art_originUrl`,`art_topicId`,`art_contentType`,`art_hashTag`,`art_pub_name`,`art_pub_logo`,`art_pub_authorLogo`,`art_pub_authorId`,`art_pub_canFollow`,`art_pub_isFollow`,`art_pub_type`,`art_pub_isVip`,`art_pub_role`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListOfflineArticle value) {
        // A null entity id is bound as SQL NULL rather than throwing; whether the table accepts
        // that depends on the column's constraints.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Booleans are stored as 1 or 0; the read side turns any nonzero value back into true.
        final int _tmp = value.isCached() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getUpdateTime());
        // A null article sends control to the else branch, which nulls columns 4 to 31 together;
        // that all-NULL pattern is what the readers later take to mean no article.
        final ListArticle _tmpArticle = value.getArticle();
        if (_tmpArticle != null) {
          if (_tmpArticle.id == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpArticle.id);
          }
          // Numeric fields are bound without a null check, so any non-null article writes values
          // into columns 5 to 7, 11, 12, 14, 15 and 21, which lets the readers tell it apart from
          // a null article.
          stmt.bindLong(5, _tmpArticle.showStyle);
          stmt.bindLong(6, _tmpArticle.subStyle);
          stmt.bindLong(7, _tmpArticle.sourceType);
          if (_tmpArticle.headerLogoUrl == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpArticle.headerLogoUrl);
          }
          if (_tmpArticle.title == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpArticle.title);
          }
          if (_tmpArticle.releaseTime == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpArticle.releaseTime);
          }
          stmt.bindLong(11, _tmpArticle.postTime);
          stmt.bindLong(12, _tmpArticle.updateTime);
          if (_tmpArticle.commentId == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpArticle.commentId);
          }
          stmt.bindLong(14, _tmpArticle.commentNum);
          stmt.bindLong(15, _tmpArticle.likeNum);
          // The microblog list is stored as the string that ListConverters produces; a null result
          // from the converter becomes SQL NULL.
          final String _tmp_1 = ListConverters.microblogVOSToString(_tmpArticle.microblogVOS);
          if (_tmp_1 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmp_1);
          }
          if (_tmpArticle.body == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpArticle.body);
          }
          // Image URLs follow the same converter route as the microblog list, into column 18.
          final String _tmp_2 = ListConverters.imgUrlsToString(_tmpArticle.imgUrls);
          if (_tmp_2 == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmp_2);
          }
          if (_tmpArticle.originUrl == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpArticle.originUrl);
          }
          if (_tmpArticle.topicId == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpArticle.topicId);
          }
          stmt.bindLong(21, _tmpArticle.contentType);
          // Hash tags are converted the same way, into column 22.
          final String _tmp_3 = ListConverters.hashTagToString(_tmpArticle.hashTag);
          if (_tmp_3 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmp_3);
          }
          // The publisher gets the same treatment one level down: a present publisher fills
          // columns 23 to 31, a null one nulls all nine.
          final ArticleSource _tmpPublisher = _tmpArticle.publisher;
          if (_tmpPublisher != null) {
            if (_tmpPublisher.name == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmpPublisher.name);
            }
            if (_tmpPublisher.logo == null) {
              stmt.bindNull(24);
            } else {
              stmt.bindString(24, _tmpPublisher.logo);
            }
            if (_tmpPublisher.authorLogo == null) {
              stmt.bindNull(25);
            } else {
              stmt.bindString(25, _tmpPublisher.authorLogo);
            }
            if (_tmpPublisher.authorId == null) {
              stmt.bindNull(26);
            } else {
              stmt.bindString(26, _tmpPublisher.authorId);
            }
            // canFollow, isFollow and isVip are each written as 1 or 0, in columns 27, 28 and 30.
            final int _tmp_4 = _tmpPublisher.canFollow ? 1 : 0;
            stmt.bindLong(27, _tmp_4);
            final int _tmp_5 = _tmpPublisher.isFollow ? 1 : 0;
            stmt.bindLong(28, _tmp_5);
            if (_tmpPublisher.type == null) {
              stmt.bindNull(29);
            } else {
              stmt.bindString(29, _tmpPublisher.type);
            }
            final int _tmp_6 = _tmpPublisher.isVip ? 1 : 0;
            stmt.bindLong(30, _tmp_6);
            // role is bound without a null check, so a present publisher always has a non-null
            // art_pub_role.
            stmt.bindLong(31, _tmpPublisher.role);
          } else {
            stmt.bindNull(23);
            stmt.bindNull(24);
            stmt.bindNull(25);
            stmt.bindNull(26);
            stmt.bindNull(27);
            stmt.bindNull(28);
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
          }
        } else {
          // With no article there is no publisher either, so all 28 nested columns, the nine
          // publisher ones included, are nulled here.
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
      }
    };
    this.__deletionAdapterOfListOfflineArticle = new EntityDeletionOrUpdateAdapter<ListOfflineArticle>(__db) {
      @Override
      public String createQuery() {
        // Only the id column identifies the row; with a null id the comparison id = NULL is never
        // true in SQL, so nothing is deleted.
        return "DELETE FROM `ListOfflineArticle` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListOfflineArticle value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfListOfflineArticle = new EntityDeletionOrUpdateAdapter<ListOfflineArticle>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, id included, on the row whose id equals the 32nd argument; OR ABORT
        // cancels this statement if it would break a constraint.
        return "UPDATE OR ABORT `ListOfflineArticle` SET `id` = ?,`isCached` = ?,`updateTime` = ?,`art_id` = ?,`art_showStyle` = ?,`art_subStyle` = ?,`art_sourceType` = ?,`art_headerLogoUrl` = ?,`art_title` = ?,`art_releaseTime` = ?,`art_postTime` = ?,`art_updateTime` = ?,`art_commentId` = ?,`art_commentNum` = ?,`art_likeNum` = ?,`art_microblogVOS` = ?,`art_body` = ?,`art_imgUrls` = ?,`art_originUrl` = ?,`art_topicId` = ?,`art_contentType` = ?,`art_hashTag` = ?,`art_pub_name` = ?,`art_pub_logo` = ?,`art_pub_authorLogo` = ?,`art_pub_authorId` = ?,`art_pub_canFollow` = ?,`art_pub_isFollow` = ?,`art_pub_type` = ?,`art_pub_isVip` = ?,`art_pub_role` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListOfflineArticle value) {
        // Parameters 1 to 31 repeat the insertion binding exactly and must stay in step with the
        // order of the SET list above.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final int _tmp = value.isCached() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getUpdateTime());
        final ListArticle _tmpArticle = value.getArticle();
        if (_tmpArticle != null) {
          if (_tmpArticle.id == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpArticle.id);
          }
          stmt.bindLong(5, _tmpArticle.showStyle);
          stmt.bindLong(6, _tmpArticle.subStyle);
          stmt.bindLong(7, _tmpArticle.sourceType);
          if (_tmpArticle.headerLogoUrl == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpArticle.headerLogoUrl);
          }
          if (_tmpArticle.title == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpArticle.title);
          }
          if (_tmpArticle.releaseTime == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpArticle.releaseTime);
          }
          stmt.bindLong(11, _tmpArticle.postTime);
          stmt.bindLong(12, _tmpArticle.updateTime);
          if (_tmpArticle.commentId == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpArticle.commentId);
          }
          stmt.bindLong(14, _tmpArticle.commentNum);
          stmt.bindLong(15, _tmpArticle.likeNum);
          final String _tmp_1 = ListConverters.microblogVOSToString(_tmpArticle.microblogVOS);
          if (_tmp_1 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmp_1);
          }
          if (_tmpArticle.body == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpArticle.body);
          }
          final String _tmp_2 = ListConverters.imgUrlsToString(_tmpArticle.imgUrls);
          if (_tmp_2 == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmp_2);
          }
          if (_tmpArticle.originUrl == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpArticle.originUrl);
          }
          if (_tmpArticle.topicId == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpArticle.topicId);
          }
          stmt.bindLong(21, _tmpArticle.contentType);
          final String _tmp_3 = ListConverters.hashTagToString(_tmpArticle.hashTag);
          if (_tmp_3 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmp_3);
          }
          final ArticleSource _tmpPublisher = _tmpArticle.publisher;
          if (_tmpPublisher != null) {
            if (_tmpPublisher.name == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmpPublisher.name);
            }
            if (_tmpPublisher.logo == null) {
              stmt.bindNull(24);
            } else {
              stmt.bindString(24, _tmpPublisher.logo);
            }
            if (_tmpPublisher.authorLogo == null) {
              stmt.bindNull(25);
            } else {
              stmt.bindString(25, _tmpPublisher.authorLogo);
            }
            if (_tmpPublisher.authorId == null) {
              stmt.bindNull(26);
            } else {
              stmt.bindString(26, _tmpPublisher.authorId);
            }
            final int _tmp_4 = _tmpPublisher.canFollow ? 1 : 0;
            stmt.bindLong(27, _tmp_4);
            final int _tmp_5 = _tmpPublisher.isFollow ? 1 : 0;
            stmt.bindLong(28, _tmp_5);
            if (_tmpPublisher.type == null) {
              stmt.bindNull(29);
            } else {
              stmt.bindString(29, _tmpPublisher.type);
            }
            final int _tmp_6 = _tmpPublisher.isVip ? 1 : 0;
            stmt.bindLong(30, _tmp_6);
            stmt.bindLong(31, _tmpPublisher.role);
          } else {
            stmt.bindNull(23);
            stmt.bindNull(24);
            stmt.bindNull(25);
            stmt.bindNull(26);
            stmt.bindNull(27);
            stmt.bindNull(28);
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
          }
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        // Parameter 32 feeds the WHERE clause from the same getId value as parameter 1, so an
        // update cannot move a row to another id: an entity with id a rewrites the row where id =
        // a and sets id to a again.
        if (value.getId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the deletion adapter, this takes a bare id string, so callers need no entity
        // object to remove a row.
        final String _query = "DELETE FROM ListOfflineArticle WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed whatever its isCached value.
        final String _query = "DELETE FROM ListOfflineArticle";
        return _query;
      }
    };
  }

  @Override
  public void insert(ListOfflineArticle... entities) {
    // Room's guard against running this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // All entities go in under one transaction, so a failure on any of them rolls back the ones
    // already written in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfListOfflineArticle.insert(entities);
      // Reached only if every insert succeeded; endTransaction commits when this flag is set and
      // rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an insert throws, so the transaction is always closed and the exception
      // still reaches the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void update(ListOfflineArticle data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity; if no row has its id, nothing changes and no
      // error is raised.
      __updateAdapterOfListOfflineArticle.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String id) {
    __db.assertNotSuspendingTransaction();
    // The borrowed statement must go back through release, which the finally block does even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the call then deletes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement is not handed to another caller while
      // this transaction is still open.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void delete(ListOfflineArticle... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the id-based DELETE once per entity, all inside this transaction, so
      // either every listed row goes or none does.
      __deletionAdapterOfListOfflineArticle.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The statement has no arguments, so the same acquired instance can run without binding
      // anything.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to the shared slot for the next deleteAll call.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int count() {
    // An aggregate without GROUP BY returns exactly one row, even on an empty table, where the
    // count is 0.
    final String _sql = "SELECT count() FROM ListOfflineArticle";
    // The 0 is the number of arguments to bind; the query object is released in the finally block
    // once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch yields 0 if the cursor has no first row, so this method never returns a
      // negative or missing count.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ListOfflineArticle> getArticles(int limit, boolean isCached) {
    // Rows come smallest updateTime first, using the entity's own updateTime rather than
    // art_updateTime; LIMIT caps the count, and in SQLite a negative limit means no cap.
    final String _sql = "SELECT * FROM ListOfflineArticle WHERE isCached = ? ORDER BY updateTime LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The flag is bound as 1 or 0 to match how isCached is stored; for example false binds 0 and
    // selects only uncached rows.
    final int _tmp = isCached ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // With limit 0 the query returns no rows and the method returns an empty list.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once before the loop; a missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsCached = CursorUtil.getColumnIndexOrThrow(_cursor, "isCached");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      // The _1 suffix separates the article's art_id and art_updateTime from the entity's own id
      // and updateTime.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "art_id");
      final int _cursorIndexOfShowStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_showStyle");
      final int _cursorIndexOfSubStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_subStyle");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "art_sourceType");
      final int _cursorIndexOfHeaderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "art_headerLogoUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_title");
      final int _cursorIndexOfReleaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "art_releaseTime");
      final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "art_postTime");
      final int _cursorIndexOfUpdateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "art_updateTime");
      final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_commentId");
      final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "art_commentNum");
      final int _cursorIndexOfLikeNum = CursorUtil.getColumnIndexOrThrow(_cursor, "art_likeNum");
      final int _cursorIndexOfMicroblogVOS = CursorUtil.getColumnIndexOrThrow(_cursor, "art_microblogVOS");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "art_body");
      final int _cursorIndexOfImgUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "art_imgUrls");
      final int _cursorIndexOfOriginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "art_originUrl");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_topicId");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "art_contentType");
      final int _cursorIndexOfHashTag = CursorUtil.getColumnIndexOrThrow(_cursor, "art_hashTag");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_name");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_logo");
      final int _cursorIndexOfAuthorLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_authorLogo");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_authorId");
      final int _cursorIndexOfCanFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_canFollow");
      final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_isFollow");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_type");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_isVip");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_role");
      // Sized from getCount; an empty result still yields an empty list, not null.
      final List<ListOfflineArticle> _result = new ArrayList<ListOfflineArticle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ListOfflineArticle _item;
        final ListArticle _tmpArticle;
        // The article is rebuilt unless all 28 art_ columns are NULL, so one non-null column is
        // enough; a row written with a null article reads back null, while a non-null article
        // always has art_showStyle set and reads back as an object.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfShowStyle) && _cursor.isNull(_cursorIndexOfSubStyle) && _cursor.isNull(_cursorIndexOfSourceType) && _cursor.isNull(_cursorIndexOfHeaderLogoUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfReleaseTime) && _cursor.isNull(_cursorIndexOfPostTime) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfCommentId) && _cursor.isNull(_cursorIndexOfCommentNum) && _cursor.isNull(_cursorIndexOfLikeNum) && _cursor.isNull(_cursorIndexOfMicroblogVOS) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfImgUrls) && _cursor.isNull(_cursorIndexOfOriginUrl) && _cursor.isNull(_cursorIndexOfTopicId) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfHashTag) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLogo) && _cursor.isNull(_cursorIndexOfAuthorLogo) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfCanFollow) && _cursor.isNull(_cursorIndexOfIsFollow) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfIsVip) && _cursor.isNull(_cursorIndexOfRole))) {
          _tmpArticle = new ListArticle();
          // String columns that hold NULL come back as null fields, so nullable article strings
          // round-trip unchanged.
          _tmpArticle.id = _cursor.getString(_cursorIndexOfId_1);
          _tmpArticle.showStyle = _cursor.getInt(_cursorIndexOfShowStyle);
          _tmpArticle.subStyle = _cursor.getInt(_cursorIndexOfSubStyle);
          _tmpArticle.sourceType = _cursor.getInt(_cursorIndexOfSourceType);
          _tmpArticle.headerLogoUrl = _cursor.getString(_cursorIndexOfHeaderLogoUrl);
          _tmpArticle.title = _cursor.getString(_cursorIndexOfTitle);
          _tmpArticle.releaseTime = _cursor.getString(_cursorIndexOfReleaseTime);
          _tmpArticle.postTime = _cursor.getLong(_cursorIndexOfPostTime);
          _tmpArticle.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime_1);
          _tmpArticle.commentId = _cursor.getString(_cursorIndexOfCommentId);
          _tmpArticle.commentNum = _cursor.getInt(_cursorIndexOfCommentNum);
          _tmpArticle.likeNum = _cursor.getInt(_cursorIndexOfLikeNum);
          // The converters reverse the string forms written by the insert and update bindings; a
          // change to one direction needs the matching change in the other.
          _tmpArticle.microblogVOS = ListConverters.stringToMicroblogVOS(_cursor.getString(_cursorIndexOfMicroblogVOS));
          _tmpArticle.body = _cursor.getString(_cursorIndexOfBody);
          _tmpArticle.imgUrls = ListConverters.stringToImgUrls(_cursor.getString(_cursorIndexOfImgUrls));
          _tmpArticle.originUrl = _cursor.getString(_cursorIndexOfOriginUrl);
          _tmpArticle.topicId = _cursor.getString(_cursorIndexOfTopicId);
          _tmpArticle.contentType = _cursor.getInt(_cursorIndexOfContentType);
          _tmpArticle.hashTag = ListConverters.stringToHashTag(_cursor.getString(_cursorIndexOfHashTag));
          final ArticleSource _tmpPublisher;
          // The same rule for the publisher over its nine art_pub_ columns: it exists if any of
          // them holds a value.
          if (! (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLogo) && _cursor.isNull(_cursorIndexOfAuthorLogo) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfCanFollow) && _cursor.isNull(_cursorIndexOfIsFollow) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfIsVip) && _cursor.isNull(_cursorIndexOfRole))) {
            _tmpPublisher = new ArticleSource();
            _tmpPublisher.name = _cursor.getString(_cursorIndexOfName);
            _tmpPublisher.logo = _cursor.getString(_cursorIndexOfLogo);
            _tmpPublisher.authorLogo = _cursor.getString(_cursorIndexOfAuthorLogo);
            _tmpPublisher.authorId = _cursor.getString(_cursorIndexOfAuthorId);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanFollow);
            // Stored as 1 or 0; any nonzero value reads as true.
            _tmpPublisher.canFollow = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFollow);
            _tmpPublisher.isFollow = _tmp_2 != 0;
            _tmpPublisher.type = _cursor.getString(_cursorIndexOfType);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsVip);
            _tmpPublisher.isVip = _tmp_3 != 0;
            _tmpPublisher.role = _cursor.getInt(_cursorIndexOfRole);
          } else {
            // An all-NULL publisher group leaves the rebuilt article with a null publisher rather
            // than an empty ArticleSource.
            _tmpPublisher = null;
          }
          _tmpArticle.publisher = _tmpPublisher;
        } else {
          _tmpArticle = null;
        }
        // The outer fields are read for every row, whether or not the article turned out null.
        _item = new ListOfflineArticle();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        final boolean _tmpIsCached;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsCached);
        _tmpIsCached = _tmp_4 != 0;
        _item.setCached(_tmpIsCached);
        // The entity's updateTime is the value the ORDER BY above sorted on.
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setArticle(_tmpArticle);
        _result.add(_item);
      }
      // The list keeps the cursor's order, so callers receive rows sorted by updateTime.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> count(final boolean isCached) {
    final String _sql = "SELECT count() FROM ListOfflineArticle where isCached = ?";
    // One argument slot, filled once here; the same bound statement serves every later re-run of
    // the LiveData query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isCached ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // createLiveData watches the ListOfflineArticle table and re-runs call each time the table is
    // invalidated while the LiveData is observed; false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ListOfflineArticle"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Only the cursor is closed after each run; the statement stays open because the next
        // invalidation runs it again.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // A null count column or a missing row yields null rather than 0, unlike the blocking
            // count() above.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is released only when this Callable is finalized, because every re-run
        // still needs its binding.
        _statement.release();
      }
    });
  }

  @Override
  public List<ListOfflineArticle> getUnCachedArticles() {
    // isCached is fixed to 0 in the SQL, so this returns every uncached row, smallest updateTime
    // first, with no limit.
    final String _sql = "SELECT * FROM ListOfflineArticle WHERE isCached = 0 ORDER BY updateTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup matches getArticles, since both read SELECT * from the same table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIsCached = CursorUtil.getColumnIndexOrThrow(_cursor, "isCached");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "art_id");
      final int _cursorIndexOfShowStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_showStyle");
      final int _cursorIndexOfSubStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_subStyle");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "art_sourceType");
      final int _cursorIndexOfHeaderLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "art_headerLogoUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "art_title");
      final int _cursorIndexOfReleaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "art_releaseTime");
      final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "art_postTime");
      final int _cursorIndexOfUpdateTime_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "art_updateTime");
      final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_commentId");
      final int _cursorIndexOfCommentNum = CursorUtil.getColumnIndexOrThrow(_cursor, "art_commentNum");
      final int _cursorIndexOfLikeNum = CursorUtil.getColumnIndexOrThrow(_cursor, "art_likeNum");
      final int _cursorIndexOfMicroblogVOS = CursorUtil.getColumnIndexOrThrow(_cursor, "art_microblogVOS");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "art_body");
      final int _cursorIndexOfImgUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "art_imgUrls");
      final int _cursorIndexOfOriginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "art_originUrl");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_topicId");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "art_contentType");
      final int _cursorIndexOfHashTag = CursorUtil.getColumnIndexOrThrow(_cursor, "art_hashTag");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_name");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_logo");
      final int _cursorIndexOfAuthorLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_authorLogo");
      final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_authorId");
      final int _cursorIndexOfCanFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_canFollow");
      final int _cursorIndexOfIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_isFollow");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_type");
      final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_isVip");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "art_pub_role");
      // An empty table or no uncached rows gives an empty list.
      final List<ListOfflineArticle> _result = new ArrayList<ListOfflineArticle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ListOfflineArticle _item;
        final ListArticle _tmpArticle;
        // Rows are mapped exactly as in getArticles; any change to the columns or converters has
        // to be made in both loops and in both bind methods.
        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfShowStyle) && _cursor.isNull(_cursorIndexOfSubStyle) && _cursor.isNull(_cursorIndexOfSourceType) && _cursor.isNull(_cursorIndexOfHeaderLogoUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfReleaseTime) && _cursor.isNull(_cursorIndexOfPostTime) && _cursor.isNull(_cursorIndexOfUpdateTime_1) && _cursor.isNull(_cursorIndexOfCommentId) && _cursor.isNull(_cursorIndexOfCommentNum) && _cursor.isNull(_cursorIndexOfLikeNum) && _cursor.isNull(_cursorIndexOfMicroblogVOS) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfImgUrls) && _cursor.isNull(_cursorIndexOfOriginUrl) && _cursor.isNull(_cursorIndexOfTopicId) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfHashTag) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLogo) && _cursor.isNull(_cursorIndexOfAuthorLogo) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfCanFollow) && _cursor.isNull(_cursorIndexOfIsFollow) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfIsVip) && _cursor.isNull(_cursorIndexOfRole))) {
          _tmpArticle = new ListArticle();
          _tmpArticle.id = _cursor.getString(_cursorIndexOfId_1);
          _tmpArticle.showStyle = _cursor.getInt(_cursorIndexOfShowStyle);
          _tmpArticle.subStyle = _cursor.getInt(_cursorIndexOfSubStyle);
          _tmpArticle.sourceType = _cursor.getInt(_cursorIndexOfSourceType);
          _tmpArticle.headerLogoUrl = _cursor.getString(_cursorIndexOfHeaderLogoUrl);
          _tmpArticle.title = _cursor.getString(_cursorIndexOfTitle);
          _tmpArticle.releaseTime = _cursor.getString(_cursorIndexOfReleaseTime);
          _tmpArticle.postTime = _cursor.getLong(_cursorIndexOfPostTime);
          _tmpArticle.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime_1);
          _tmpArticle.commentId = _cursor.getString(_cursorIndexOfCommentId);
          _tmpArticle.commentNum = _cursor.getInt(_cursorIndexOfCommentNum);
          _tmpArticle.likeNum = _cursor.getInt(_cursorIndexOfLikeNum);
          _tmpArticle.microblogVOS = ListConverters.stringToMicroblogVOS(_cursor.getString(_cursorIndexOfMicroblogVOS));
          _tmpArticle.body = _cursor.getString(_cursorIndexOfBody);
          _tmpArticle.imgUrls = ListConverters.stringToImgUrls(_cursor.getString(_cursorIndexOfImgUrls));
          _tmpArticle.originUrl = _cursor.getString(_cursorIndexOfOriginUrl);
          _tmpArticle.topicId = _cursor.getString(_cursorIndexOfTopicId);
          _tmpArticle.contentType = _cursor.getInt(_cursorIndexOfContentType);
          _tmpArticle.hashTag = ListConverters.stringToHashTag(_cursor.getString(_cursorIndexOfHashTag));
          final ArticleSource _tmpPublisher;
          // Publisher presence again means at least one of the nine art_pub_ columns is non-NULL.
          if (! (_cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLogo) && _cursor.isNull(_cursorIndexOfAuthorLogo) && _cursor.isNull(_cursorIndexOfAuthorId) && _cursor.isNull(_cursorIndexOfCanFollow) && _cursor.isNull(_cursorIndexOfIsFollow) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfIsVip) && _cursor.isNull(_cursorIndexOfRole))) {
            _tmpPublisher = new ArticleSource();
            _tmpPublisher.name = _cursor.getString(_cursorIndexOfName);
            _tmpPublisher.logo = _cursor.getString(_cursorIndexOfLogo);
            _tmpPublisher.authorLogo = _cursor.getString(_cursorIndexOfAuthorLogo);
            _tmpPublisher.authorId = _cursor.getString(_cursorIndexOfAuthorId);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanFollow);
            _tmpPublisher.canFollow = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFollow);
            _tmpPublisher.isFollow = _tmp_1 != 0;
            _tmpPublisher.type = _cursor.getString(_cursorIndexOfType);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsVip);
            _tmpPublisher.isVip = _tmp_2 != 0;
            _tmpPublisher.role = _cursor.getInt(_cursorIndexOfRole);
          } else {
            _tmpPublisher = null;
          }
          _tmpArticle.publisher = _tmpPublisher;
        } else {
          // A row stored with a null article yields an entity whose article is null, which callers
          // must be ready for.
          _tmpArticle = null;
        }
        _item = new ListOfflineArticle();
        // The outer id is taken from the id column, not from art_id, and both can differ.
        _item.setId(_cursor.getString(_cursorIndexOfId));
        final boolean _tmpIsCached;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCached);
        _tmpIsCached = _tmp_3 != 0;
        _item.setCached(_tmpIsCached);
        _item.setUpdateTime(_cursor.getLong(_cursorIndexOfUpdateTime));
        _item.setArticle(_tmpArticle);
        // Entities are appended in cursor order, so the list stays sorted by updateTime.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query object run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

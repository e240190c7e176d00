package app.chat.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentedex.news.db.entity.OfflineArticleList;

/**
 * Room DAO for the offlinearticlelist table, written as Room would generate it.
 */
public final class OfflineArticleDaoImpl implements OfflineArticleDao {
  public final RoomDatabase __db;

  public final EntityDeletionOrUpdateAdapter<OfflineArticleList> __updateAdapterOfOfflineArticleList;

  public OfflineArticleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__updateAdapterOfOfflineArticleList = new EntityDeletionOrUpdateAdapter<OfflineArticleList>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `offlinearticlelist` SET `id` = ?,`articleId` = ?,`channelName` = ?,`body` = ?,`channelId` = ?,`articleTitle` = ?,`originUrl` = ?,`source` = ?,`releaseTime` = ?,`updateTime` = ?,`headerLogoUrl` = ?,`logoImgUrl` = ?,`isRed` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineArticleList value) {
        bindId(stmt, 1, value.id);
        bindText(stmt, 2, value.articleId);
        bindText(stmt, 3, value.channelName);
        bindText(stmt, 4, value.body);
        bindText(stmt, 5, value.channelId);
        bindText(stmt, 6, value.articleTitle);
        bindText(stmt, 7, value.originUrl);
        bindText(stmt, 8, value.source);
        bindText(stmt, 9, value.releaseTime);
        stmt.bindLong(10, value.updateTime);
        bindText(stmt, 11, value.headerLogoUrl);
        bindText(stmt, 12, value.logoImgUrl);
        stmt.bindLong(13, value.isRed ? 1 : 0);
        bindId(stmt, 14, value.id);
      }
    };
  }

  static void bindId(SupportSQLiteStatement stmt, int index, Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void update(final OfflineArticleList article) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOfflineArticleList.handle(article);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

/*
 * Builds and opens the app's SQLite database through Room. createOpenHelper wires a RoomOpenHelper
 * delegate that runs the CREATE_TABLES statements when the file is first created and records the
 * identity hash; on each open it stores the database and starts the invalidation tracker before
 * any registered callbacks run. TABLES is the one list of table names that dropAllTables,
 * clearAllTables and the invalidation tracker all use, so it must stay in step with CREATE_TABLES.
 * Each DAO getter builds its DAO on its first call and returns that same instance afterwards.
 */
package com.fentedex.news.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.db.MyTribeDao;
import app.chat.db.MyTribeDao_Impl;
import app.chat.db.OfflineArticleDao;
import app.chat.db.OfflineArticleDaoImpl;

/**
 * The Room implementation of DBManager, written as Room would generate it (no Room compiler
 * runs): it creates the five tables of the DAOs' SQL and hands out one DAO of each kind.
 * The schema is version 1; a database with another identity hash is rejected by Room.
 */
public final class DBManager_Impl extends DBManager {
  /**
   * Passed as both hash arguments of RoomOpenHelper and written into room_master_table by
   * createAllTables, so the expected hash and the stored row both come from this one constant.
   */
  static final String IDENTITY_HASH = "feed-news-db-1";

  /**
   * The tables in the order they are created; their names are also what the invalidation
   * tracker watches (ListOfflineDao's LiveData count).
   */
  static final String[] TABLES = {"ListHistory", "ListOfflineArticle", "tribeinfo", "offlinearticlelist", "ListNotification"};

  static final String[] CREATE_TABLES = {
      "CREATE TABLE IF NOT EXISTS `ListHistory` (`type` INTEGER NOT NULL, `historyId` TEXT NOT NULL, `readTime` INTEGER NOT NULL, `art_id` TEXT, `art_showStyle` INTEGER, `art_subStyle` INTEGER, `art_sourceType` INTEGER, `art_headerLogoUrl` TEXT, `art_title` TEXT, `art_releaseTime` TEXT, `art_postTime` INTEGER, `art_updateTime` INTEGER, `art_commentId` TEXT, `art_commentNum` INTEGER, `art_likeNum` INTEGER, `art_microblogVOS` TEXT, `art_body` TEXT, `art_imgUrls` TEXT, `art_originUrl` TEXT, `art_topicId` TEXT, `art_contentType` INTEGER, `art_hashTag` TEXT, `art_pub_name` TEXT, `art_pub_logo` TEXT, `art_pub_authorLogo` TEXT, `art_pub_authorId` TEXT, `art_pub_canFollow` INTEGER, `art_pub_isFollow` INTEGER, `art_pub_type` TEXT, `art_pub_isVip` INTEGER, `art_pub_role` INTEGER, `vid_id` TEXT, `vid_title` TEXT, `vid_videoUrl` TEXT, `vid_coverUrls` TEXT, `vid_duration` TEXT, `vid_releaseTime` TEXT, `vid_commentId` TEXT, `vid_commentNum` INTEGER, `vid_likeNum` INTEGER, `vid_topicId` TEXT, `vid_contentType` INTEGER, `vid_height` INTEGER, `vid_width` INTEGER, `vid_like` TEXT, `vid_language` TEXT, `vid_showStyle` TEXT, `vid_sourceType` TEXT, `vid_postTime` INTEGER, `vid_durationNum` INTEGER, `vid_size` INTEGER, `vid_viewNum` INTEGER, `vid_shareNum` INTEGER, `vid_name` TEXT, `vid_logo` TEXT, `vid_authorLogo` TEXT, `vid_authorId` TEXT, `vid_canFollow` INTEGER, `vid_isFollow` INTEGER, `vid_type` TEXT, `vid_isVip` INTEGER, `vid_role` INTEGER, `audio_id` TEXT, `audio_audioUrl` TEXT, `audio_audioTime` INTEGER, `audio_audioSize` REAL, `audio_title` TEXT, `audio_duration` TEXT, `audio_commentId` TEXT, `audio_commentNum` INTEGER, `audio_likeNum` INTEGER, `audio_topicId` TEXT, `audio_contentType` INTEGER, `audio_viewNum` INTEGER, `audio_shareNum` INTEGER, `audio_showStyle` INTEGER, `audio_sourceType` INTEGER, `audio_like` TEXT, `audio_postTime` TEXT, `audio_description` TEXT, `audio_coverUrls` TEXT, `audio_name` TEXT, `audio_logo` TEXT, `audio_authorLogo` TEXT, `audio_authorId` TEXT, `audio_canFollow` INTEGER, `audio_isFollow` INTEGER, `audio_type` TEXT, `audio_isVip` INTEGER, `audio_role` INTEGER, PRIMARY KEY(`historyId`))",
      "CREATE TABLE IF NOT EXISTS `ListOfflineArticle` (`id` TEXT NOT NULL, `isCached` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `art_id` TEXT, `art_showStyle` INTEGER, `art_subStyle` INTEGER, `art_sourceType` INTEGER, `art_headerLogoUrl` TEXT, `art_title` TEXT, `art_releaseTime` TEXT, `art_postTime` INTEGER, `art_updateTime` INTEGER, `art_commentId` TEXT, `art_commentNum` INTEGER, `art_likeNum` INTEGER, `art_microblogVOS` TEXT, `art_body` TEXT, `art_imgUrls` TEXT, `art_originUrl` TEXT, `art_topicId` TEXT, `art_contentType` INTEGER, `art_hashTag` TEXT, `art_pub_name` TEXT, `art_pub_logo` TEXT, `art_pub_authorLogo` TEXT, `art_pub_authorId` TEXT, `art_pub_canFollow` INTEGER, `art_pub_isFollow` INTEGER, `art_pub_type` TEXT, `art_pub_isVip` INTEGER, `art_pub_role` INTEGER, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `tribeinfo` (`id` TEXT NOT NULL, `name` TEXT, `logo` TEXT, `background` TEXT, `description` TEXT, `role` INTEGER NOT NULL, `members` INTEGER NOT NULL, `posts` INTEGER NOT NULL, `isJoined` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `lastPost` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `offlinearticlelist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `articleId` TEXT, `channelName` TEXT, `body` TEXT, `channelId` TEXT, `articleTitle` TEXT, `originUrl` TEXT, `source` TEXT, `releaseTime` TEXT, `updateTime` INTEGER NOT NULL, `headerLogoUrl` TEXT, `logoImgUrl` TEXT, `isRed` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `ListNotification` (`notificationId` TEXT NOT NULL, `type` INTEGER NOT NULL, `pushTime` INTEGER NOT NULL, `imgUrl` TEXT, `duration` TEXT, `title` TEXT, `content` TEXT, `author` TEXT, `specialCoverageId` TEXT, `isRead` INTEGER NOT NULL, `actionUrl` TEXT, PRIMARY KEY(`notificationId`))"};

  /**
   * Each DAO field is volatile so that the unlocked null check in its getter sees a fully built
   * DAO once another thread has stored it.
   */
  private volatile HistoryDao _historyDao;

  private volatile ListOfflineDao _listOfflineDao;

  private volatile OfflineArticleDao _offlineArticleDao;

  private volatile MyTribeDao _myTribeDao;

  private volatile NotificationDao _notificationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version this delegate builds.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        for (String create : CREATE_TABLES) {
          _db.execSQL(create);
        }
        // room_master_table keeps a single row with id 42 holding the identity hash; INSERT OR
        // REPLACE keeps it at one row if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables named in TABLES; room_master_table stays.
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check covers a database built with no callbacks; callbacks run only after every
        // table exists.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before the callbacks below, so those
        // callbacks find the database ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports the schema as valid without inspecting any table, so only RoomOpenHelper's
        // identity hash and version checks decide whether an existing file is accepted.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches exactly the TABLES names; a table missing from TABLES would never notify observers
    // of its changes.
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Deleting every row and vacuuming is blocking I/O, so Room refuses this call on the main
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All DELETEs run in one transaction, so either every table is emptied or, if a statement
      // throws, none is.
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even after a failed DELETE, so no transaction is
      // left open; the checkpoint and VACUUM then run in that case too.
      super.endTransaction();
      // A full WAL checkpoint writes the changes back into the main file before VACUUM rebuilds
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when this call was made from
      // within an outer transaction that endTransaction above does not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    // Double-checked locking: the outer check skips the lock once the DAO exists, and the inner
    // one stops two threads that both saw null from each building a DAO. All five getters lock on
    // this same database object.
    if (_historyDao == null) {
      synchronized (this) {
        if (_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
      }
    }
    return _historyDao;
  }

  @Override
  public ListOfflineDao listOfflineDao() {
    if (_listOfflineDao == null) {
      synchronized (this) {
        if (_listOfflineDao == null) {
          _listOfflineDao = new ListOfflineDao_Impl(this);
        }
      }
    }
    return _listOfflineDao;
  }

  @Override
  public OfflineArticleDao offlineArticleDao() {
    if (_offlineArticleDao == null) {
      synchronized (this) {
        if (_offlineArticleDao == null) {
          _offlineArticleDao = new OfflineArticleDaoImpl(this);
        }
      }
    }
    return _offlineArticleDao;
  }

  @Override
  public MyTribeDao myTribeDao() {
    if (_myTribeDao == null) {
      synchronized (this) {
        if (_myTribeDao == null) {
          _myTribeDao = new MyTribeDao_Impl(this);
        }
      }
    }
    return _myTribeDao;
  }

  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao == null) {
      synchronized (this) {
        if (_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
      }
    }
    return _notificationDao;
  }
}

/*
 * Implements the ChatDatabase contract for Room. createOpenHelper wires a RoomOpenHelper delegate
 * that builds both tables at schema version 1 and records the identity hash,
 * createInvalidationTracker watches the same tables, and the DAO getters lazily create one DAO of
 * each kind per database instance. TABLES drives dropping, clearing and invalidation tracking, so
 * a new table must be added there as well as to CREATE_TABLES.
 */
package com.fentedex.news.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.db.ChatDao;
import app.chat.db.ChatDaoImpl;
import app.chat.db.ChatMessageDao;
import app.chat.db.ChatMessageDaoImpl;

/**
 * The Room implementation of ChatDatabase, written as Room would generate it (no Room compiler
 * runs): it creates the ChatMessage and Conversation tables and hands out one DAO of each kind.
 */
public final class ChatDatabase_Impl extends ChatDatabase {
  /**
   * Written into room_master_table when the tables are created and passed to RoomOpenHelper as
   * both the identity hash and the legacy hash it compares against on open.
   */
  static final String IDENTITY_HASH = "chat-db-1";

  static final String[] TABLES = {"ChatMessage", "Conversation"};

  /**
   * Conversation holds its latest message flattened into msg_-prefixed columns, all nullable, so a
   * conversation can exist with no message; ChatMessage keys rows by an autoincrement localId kept
   * separate from the server messageId.
   */
  static final String[] CREATE_TABLES = {
      "CREATE TABLE IF NOT EXISTS `ChatMessage` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `content` TEXT, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `sendByMe` INTEGER NOT NULL, `from_userId` TEXT, `from_nickname` TEXT, `from_avatar` TEXT, `to_userId` TEXT, `to_nickname` TEXT, `to_avatar` TEXT)",
      "CREATE TABLE IF NOT EXISTS `Conversation` (`conversationId` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `unreadCount` INTEGER NOT NULL, `msg_localId` INTEGER, `msg_messageId` INTEGER, `msg_time` INTEGER, `msg_content` TEXT, `msg_type` INTEGER, `msg_status` INTEGER, `msg_sendByMe` INTEGER, `msg_from_userId` TEXT, `msg_from_nickname` TEXT, `msg_from_avatar` TEXT, `msg_to_userId` TEXT, `msg_to_nickname` TEXT, `msg_to_avatar` TEXT, PRIMARY KEY(`conversationId`))"};

  private volatile ChatDao _chatDao;

  private volatile ChatMessageDao _chatMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        for (String create : CREATE_TABLES) {
          _db.execSQL(create);
        }
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row no matter how often creation
        // runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before the registered
        // callbacks run, so a callback that queries finds an open database.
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
        // Reports every schema as valid, so an existing file is opened without its columns being
        // checked against CREATE_TABLES.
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
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint folds the write-ahead log back into the main file after the deletes
      // commit.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses VACUUM
      // inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatDao chatDao() {
    // Double-checked locking on the volatile field: the first caller builds the DAO under the
    // database's lock, and later callers read it without locking.
    if (_chatDao == null) {
      synchronized (this) {
        if (_chatDao == null) {
          _chatDao = new ChatDaoImpl(this);
        }
      }
    }
    return _chatDao;
  }

  @Override
  public ChatMessageDao chatMessageDao() {
    if (_chatMessageDao == null) {
      synchronized (this) {
        if (_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDaoImpl(this);
        }
      }
    }
    return _chatMessageDao;
  }
}

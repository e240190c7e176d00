/*
 * Creates the open helper, schema and invalidation tracker for a database with a single
 * ChatMessage table. Room calls `createOpenHelper` while the database is built; on first open the
 * callback creates the table, and on every open it starts the invalidation tracker. The tracker
 * from `createInvalidationTracker` watches only the ChatMessage table, and `clearAllTables`
 * empties that same table.
 */
package app.chat.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** What Room would generate for ChatMessageDb. */
public class ChatMessageDb_Impl extends ChatMessageDb {
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The configured name is passed through as given, so the in-memory builder used by the
        // tests gets an unnamed database.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // Each embedded UserInfo is flattened into from_ and to_ columns. localId
                        // is the autoincrement key that the DAO returns on insert.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `messageId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `content` TEXT, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `sendByMe` INTEGER NOT NULL, `from_userId` TEXT, `from_nickname` TEXT, `from_avatar` TEXT, `to_userId` TEXT, `to_nickname` TEXT, `to_avatar` TEXT)");
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        // Starts Room's invalidation tracking on the opened database so that
                        // writes to ChatMessage can be reported to observers.
                        internalInitInvalidationTracker(db);
                    }

                    // Only version 1 exists, so there is no migration to run.
                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "ChatMessage");
    }

    @Override
    public void clearAllTables() {
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `ChatMessage`");
    }
}

/*
 * Concrete Room database for AIBean. createOpenHelper wires a RoomOpenHelper delegate for version
 * 7 that creates, drops and validates the AIBean table, then hands that callback to the configured
 * SQLite open helper factory. The identity hash stored in room_master_table lets the helper check
 * whether an existing database file matches this schema. aiDao lazily builds one AIDao_Impl per
 * database, and clearAllTables empties the table off the main thread.
 */
package com.lanranor.dongkang.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AIDatabase_Impl extends AIDatabase {
    /**
     * Volatile so the unlocked first check in aiDao sees a fully built DAO that another thread
     * wrote.
     */
    private volatile AIDao _aIDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Title is both NOT NULL and the primary key, matching the NonNull field; the
                // other columns are NOT NULL because they come from primitive fields.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AIBean` (`title` TEXT NOT NULL, `unread` INTEGER NOT NULL, `clicks` INTEGER NOT NULL, `clickTime` INTEGER NOT NULL, `img` INTEGER NOT NULL, PRIMARY KEY(`title`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id keeps a single row, and INSERT OR REPLACE overwrites it whenever
                // the tables are created again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"781f4f2988ce9bf38da39cb7e50584ac\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Called when the helper must drop the schema, as with destructive fallback,
                // before createAllTables rebuilds it.
                _db.execSQL("DROP TABLE IF EXISTS `AIBean`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs the callbacks registered on the builder, if any, after the tables are first
                // created.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The open handle is stored before invalidation tracking starts, so the tracker
                // and later queries use this same database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Expected shape of AIBean after a migration: the third argument of each column
                // marks it NOT NULL, and the last is its position in the primary key, 1 for title
                // and 0 for the rest.
                final HashMap<String, TableInfo.Column> _columnsAIBean = new HashMap<String, TableInfo.Column>(5);
                _columnsAIBean.put("title", new TableInfo.Column("title", "TEXT", true, 1));
                _columnsAIBean.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0));
                _columnsAIBean.put("clicks", new TableInfo.Column("clicks", "INTEGER", true, 0));
                _columnsAIBean.put("clickTime", new TableInfo.Column("clickTime", "INTEGER", true, 0));
                _columnsAIBean.put("img", new TableInfo.Column("img", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAIBean = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAIBean = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAIBean = new TableInfo("AIBean", _columnsAIBean, _foreignKeysAIBean, _indicesAIBean);
                final TableInfo _existingAIBean = TableInfo.read(_db, "AIBean");
                // Any difference in columns, types, nullability, keys or indices stops the open,
                // and the exception message carries both the expected and the found layouts.
                if (! _infoAIBean.equals(_existingAIBean)) {
                    throw new IllegalStateException("Migration didn't properly handle AIBean(com.lanranor.dongkang.room.AIBean).\n"
                            + " Expected:\n" + _infoAIBean + "\n"
                            + " Found:\n" + _existingAIBean);
                }
            }
        }, "781f4f2988ce9bf38da39cb7e50584ac", "304abb2edb2ac033735b1504dd6246a1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the configuration, so the builder decides which SQLite helper
        // implementation is used.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the AIBean table is watched for change notifications.
        return new InvalidationTracker(this, "AIBean");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, since the delete and VACUUM below do blocking disk
        // work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction; the checkpoint and VACUUM come after it ends,
            // because VACUUM cannot run inside an open transaction.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AIBean`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes logged changes back into the main file, so VACUUM can
            // then reclaim the freed pages.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // If an outer transaction is still open on this connection, VACUUM is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AIDao aiDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each creating one.
        if (_aIDao != null) {
            return _aIDao;
        } else {
            synchronized(this) {
                if(_aIDao == null) {
                    _aIDao = new AIDao_Impl(this);
                }
                return _aIDao;
            }
        }
    }
}

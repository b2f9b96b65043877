/*
 * Supplies the concrete Room database behind ReminderDatabase. It provides an open helper at
 * schema version 1 that creates, drops and checks the ReminderBean table keyed by hid, an
 * InvalidationTracker that watches that table, and a lazily built shared ReminderDao_Impl. The
 * open helper drives the delegate: createAllTables and onCreate run for a new file,
 * validateMigration runs after an upgrade, and onOpen runs on every open. In onOpen the database
 * is stored and change tracking starts before any registered callbacks run.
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

public class ReminderDatabase_Impl extends ReminderDatabase
{
    /**
     * Volatile so the lock-free first check in reminderDao never sees a half-built DAO.
     */
    private volatile ReminderDao _reminderDao;
    
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration)
    {
        // Version 1 is the number Room compares with the file's stored version. The identity hash
        // written by createAllTables and passed as the first trailing argument lets the helper
        // reject a file built for a different schema.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // hid is TEXT NOT NULL and the sole primary key, so each reminder has a unique,
                // non-null hid; inserts, deletes and updates in ReminderDao_Impl all key on it.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ReminderBean` (`hid` TEXT NOT NULL, `uid` INTEGER NOT NULL, `status` INTEGER NOT NULL, `title` TEXT, `myjson` TEXT, PRIMARY KEY(`hid`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"523eca5719c683ffb21a5a429a83bbb7\")");
            }
            
            // Removes only the entity table; room_master_table stays, and createAllTables
            // overwrites its row.
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `ReminderBean`");
            }
            
            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The callback list may be null when none were registered; its size is read once
                // before iterating.
                if (ReminderDatabase_Impl.this.mCallbacks != null) {
                    int size = ReminderDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ReminderDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }
            
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Set before tracker initialization and the callbacks, so both see this newly
                // opened database.
                ReminderDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                ReminderDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (ReminderDatabase_Impl.this.mCallbacks != null) {
                    int size = ReminderDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ReminderDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }
            
            protected void validateMigration(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Expected columns. The boolean marks NOT NULL and the last number is the
                // primary-key position, so hid is 1 and all others are 0; no foreign keys or
                // indices are expected.
                HashMap hashMap = new HashMap(5);
                hashMap.put("hid", new TableInfo.Column("hid", "TEXT", true, 1));
                hashMap.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0));
                hashMap.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                hashMap.put("myjson", new TableInfo.Column("myjson", "TEXT", false, 0));
                TableInfo tableInfo = new TableInfo("ReminderBean", hashMap, new HashSet(0), new HashSet(0));
                
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "ReminderBean");
                // Any mismatch in columns, types, nullability, key order, foreign keys or indices
                // aborts opening, and both schemas go into the message.
                if (!tableInfo.equals(read)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Migration didn't properly handle ReminderBean(com.lanranor.dongkang.room.ReminderBean).\n Expected:\n");
                    sb.append(tableInfo);
                    sb.append("\n Found:\n");
                    sb.append(read);
                    throw new IllegalStateException(sb.toString());
                }
            }
        }, "523eca5719c683ffb21a5a429a83bbb7", "e77317781f3058c8231aae1ab6ff07b1");
        // The file name and callback come from the builder's configuration, and its factory opens
        // the file with RoomOpenHelper as the callback.
        SupportSQLiteOpenHelper.Configuration.Builder create = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        create.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(create.build());
    }
    
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "ReminderBean");
    }
    
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // If the delete fails, setTransactionSuccessful is skipped and endTransaction rolls it
            // back.
            writableDatabase.execSQL("DELETE FROM `ReminderBean`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs a full WAL checkpoint first. VACUUM then runs only when no enclosing
            // transaction remains, because SQLite refuses VACUUM inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
    
    /**
     * Double-checked lazy initialization: the lock is taken only until the first DAO exists, and
     * the inner check stops a second thread from building another.
     */
    public ReminderDao reminderDao() {
        if (this._reminderDao != null) {
            return this._reminderDao;
        }
        synchronized (this) {
            if (this._reminderDao == null) {
                this._reminderDao = new ReminderDao_Impl(this);
            }
            return this._reminderDao;
        }
    }
}

/*
 * Supplies the concrete Room database for CalendarDatabase. It builds the SQLite open helper that
 * creates, drops and checks the single CalendarBean table at schema version 2, registers that
 * table with an InvalidationTracker, and hands out one shared CalendarDao. Room's open helper
 * drives the delegate: createAllTables and onCreate run for a new file, validateMigration runs
 * after an upgrade, and onOpen runs on every open, where the open database is stored and change
 * tracking starts. clearAllTables and calendarDao both rely on the base class's open helper and
 * transaction methods.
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

public class CalendarDatabase_Impl
  extends CalendarDatabase
{
  /**
   * Cached DAO; volatile so the lock-free null check in calendarDao never sees a half-built
   * instance published by another thread.
   */
  private volatile CalendarDao _calendarDao;
  
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration)
  {
    // Delegate(2) declares schema version 2. The first trailing string is the identity hash that
    // createAllTables also writes; RoomOpenHelper compares it with the value stored in the file
    // when opening.
    RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2)
    {
      public void createAllTables(SupportSQLiteDatabase database)
      {
        // Column types and NOT NULL flags here must stay in step with the expected columns in
        // validateMigration, since an upgraded file is checked against that list, not against this
        // statement.
        database.execSQL("CREATE TABLE IF NOT EXISTS `CalendarBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `muid` INTEGER NOT NULL, `eid` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `dtstart` INTEGER NOT NULL, `dtend` INTEGER NOT NULL, `rrule` TEXT, `off` INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity in a fixed row so that a later open can compare it with the
        // hash given to RoomOpenHelper.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e63580bdd3b085172ec78cfad10d4fe8\")");
      }
      
      // Drops only the entity table; room_master_table stays, and createAllTables overwrites its
      // row.
      public void dropAllTables(SupportSQLiteDatabase database)
      {
        database.execSQL("DROP TABLE IF EXISTS `CalendarBean`");
      }
      
      protected void onCreate(SupportSQLiteDatabase database)
      {
        // The callback list may be null when none were registered; its size is read once before
        // iterating.
        if (CalendarDatabase_Impl.this.mCallbacks != null)
        {
          int size = CalendarDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            CalendarDatabase_Impl.this.mCallbacks.get(i).onCreate(database);
          }
        }
      }
      
      public void onOpen(SupportSQLiteDatabase database)
      {
        // Stored before the tracker is initialized and the callbacks run, so both work against
        // this newly opened database.
        CalendarDatabase_Impl.this.mDatabase = database;
        CalendarDatabase_Impl.this.internalInitInvalidationTracker(database);
        if (CalendarDatabase_Impl.this.mCallbacks != null)
        {
          int size = CalendarDatabase_Impl.this.mCallbacks.size();
          for (int i = 0; i < size; i++) {
            CalendarDatabase_Impl.this.mCallbacks.get(i).onOpen(database);
          }
        }
      }
      
      protected void validateMigration(SupportSQLiteDatabase database)
      {
        // Expected shape of CalendarBean. The boolean marks NOT NULL and the last number is the
        // primary-key position, so id is 1 and every other column is 0; no foreign keys or indices
        // are expected.
        HashMap<String, TableInfo.Column> columns = new HashMap<String, TableInfo.Column>(10);
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        columns.put("muid", new TableInfo.Column("muid", "INTEGER", true, 0));
        columns.put("eid", new TableInfo.Column("eid", "INTEGER", true, 0));
        columns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0));
        columns.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        columns.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        columns.put("dtstart", new TableInfo.Column("dtstart", "INTEGER", true, 0));
        columns.put("dtend", new TableInfo.Column("dtend", "INTEGER", true, 0));
        columns.put("rrule", new TableInfo.Column("rrule", "TEXT", false, 0));
        columns.put("off", new TableInfo.Column("off", "INTEGER", true, 0));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> indices = new HashSet<TableInfo.Index>(0);
        TableInfo expected = new TableInfo("CalendarBean", columns, foreignKeys, indices);
        // Reads the actual table schema from the file; any difference in columns, types,
        // nullability, keys or indices makes equals fail and aborts opening, with both schemas in
        // the message.
        TableInfo found = TableInfo.read(database, "CalendarBean");
        if (!expected.equals(found)) {
          throw new IllegalStateException("Migration didn't properly handle CalendarBean(com.lanranor.dongkang.room.CalendarBean).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
      }
    }, "e63580bdd3b085172ec78cfad10d4fe8", "d82baf327d05046d7517c79f773b56b4");
    // The configuration's name is the database file name, and its helper factory opens that file
    // with RoomOpenHelper as the callback, so the delegate above handles creation and upgrades.
    SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(helper).build();
    return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
  }
  
  protected InvalidationTracker createInvalidationTracker()
  {
    // Only CalendarBean is observed, so invalidation is reported for that table alone.
    return new InvalidationTracker(this, new String[] { "CalendarBean" });
  }
  
  public void clearAllTables()
  {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
    try
    {
      // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the delete back.
      super.beginTransaction();
      writableDatabase.execSQL("DELETE FROM `CalendarBean`");
      super.setTransactionSuccessful();
      return;
    }
    finally
    {
      super.endTransaction();
      // Runs a full WAL checkpoint first. VACUUM then runs only when no enclosing transaction is
      // still open, because SQLite refuses VACUUM inside a transaction.
      writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!writableDatabase.inTransaction()) {
        writableDatabase.execSQL("VACUUM");
      }
    }
  }
  
  /**
   * Double-checked lazy creation: the first read avoids locking once the DAO exists, and the
   * second check under the lock keeps two threads from each building a CalendarDao_Impl.
   */
  public CalendarDao calendarDao()
  {
    if (this._calendarDao != null) {
      return this._calendarDao;
    }
    synchronized (this)
    {
      if (this._calendarDao == null) {
        this._calendarDao = new CalendarDao_Impl(this);
      }
      return this._calendarDao;
    }
  }
}

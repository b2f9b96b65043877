/*
 * Declares the Room database that holds the CalendarBean table at schema version 2, and hands out
 * one shared instance from which callers get the CalendarDao.
 */
package com.lanranor.dongkang.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import com.lanranor.dongkang.App;

@Database(entities = {CalendarBean.class}, version = 2, exportSchema = false)
public abstract class CalendarDatabase extends RoomDatabase {
    public abstract CalendarDao calendarDao();

    private static CalendarDatabase INSTANCE;

    public static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CalendarBean ADD COLUMN xxx STRING");
        }
    };

    // Builds the calendar_reminder database on the first call and returns that same instance
    // afterwards; it is synchronized so concurrent callers cannot build two. With destructive
    // fallback, a version change that has no migration drops the tables and loses the stored rows.
    public static synchronized CalendarDatabase getDatabase() {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(App.getContext().getApplicationContext(), CalendarDatabase.class, "calendar_reminder").fallbackToDestructiveMigration().build();
        }
        return INSTANCE;
    }
}

/*
 * Declares the Room database that owns the reminder table and hands out its DAO. getDatabase
 * lazily builds one process-wide instance on the file named "reminder_json", using the application
 * context from App.
 */
package com.lanranor.dongkang.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import com.lanranor.dongkang.App;

public abstract class ReminderDatabase extends RoomDatabase {

    public abstract ReminderDao reminderDao();

    /**
     * Read and written only inside getDatabase, which is synchronized on the class, so concurrent
     * first calls build it once.
     */
    private static ReminderDatabase INSTANCE;

    //数据库升级方法
    public static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CalendarBean ADD COLUMN xxx STRING");
        }
    };

    //这个方法类似于单例
    public static synchronized ReminderDatabase getDatabase() {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(App.getContext(),
                    ReminderDatabase.class, "reminder_json")
                    .build();
        }
        return INSTANCE;
    }
}

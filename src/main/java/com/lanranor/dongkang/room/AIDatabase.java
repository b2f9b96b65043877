/*
 * Declares the Room database that holds the AIBean table at schema version 7 and hands out a
 * single, lazily built instance. getDatabase builds it on the first call from the application
 * context, with the file name ai_json. Because the method is synchronized, concurrent first
 * callers share one instance.
 */
package com.lanranor.dongkang.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.lanranor.dongkang.App;

@Database(entities = {AIBean.class}, version = 7,exportSchema = true)
public abstract class AIDatabase extends RoomDatabase {

    public abstract AIDao aiDao();

    private static AIDatabase INSTANCE;

    /**
     * 版本更新参考
     */
    public static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CalendarBean ADD COLUMN xxx STRING");

        }
    };


    public static synchronized AIDatabase getDatabase() {
        if (INSTANCE == null) {
            // With destructive fallback, a version change that has no registered migration path
            // drops and recreates the tables, losing all stored rows.
            INSTANCE = Room.databaseBuilder(App.getContext(), AIDatabase.class, "ai_json")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }

}

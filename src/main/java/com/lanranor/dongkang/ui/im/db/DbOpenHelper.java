/*
 * Opens the chat SQLite database and, on its first creation, builds the tables whose names and
 * columns UserDao and InviteMessgeDao define. Both DAOs get it through getInstance, which keeps
 * one helper per application context.
 */
package com.lanranor.dongkang.ui.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database of this device: the contacts (UserDao), the friend-request messages and their
 * unread count (InviteMessgeDao).
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * onUpgrade does nothing, so raising this number alone leaves existing tables as they are.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "dongkang_im.db";
    private static DbOpenHelper instance;
    private final Context context;

    private DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * One helper for the application (a new one if the application is another one).
     */
    public static synchronized DbOpenHelper getInstance(Context context) {
        // The static instance holds the application context, never an activity passed in by a
        // caller.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DbOpenHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username is the primary key, which is what lets UserDao's replace calls overwrite a
        // contact instead of duplicating it.
        db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " (" + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                + UserDao.COLUMN_NAME_NICK + " TEXT, " + UserDao.COLUMN_NAME_AVATAR + " TEXT, "
                + UserDao.COLUMN_NAME_REMARK + " TEXT)");
        db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " (" + InviteMessgeDao.COLUMN_NAME_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT)");
        // This table has no key. InviteMessgeDao keeps it to one row by deleting before each
        // insert.
        db.execSQL("CREATE TABLE " + InviteMessgeDao.UNREAD_TABLE_NAME + " (" + InviteMessgeDao.COLUMN_NAME_UNREAD_MSG_COUNT
                + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

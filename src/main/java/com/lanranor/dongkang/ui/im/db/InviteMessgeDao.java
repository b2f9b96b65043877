/*
 * Reads and writes the friend-request and unread-count tables through the shared DbOpenHelper.
 * Each method is synchronized on this DAO instance.
 */
package com.lanranor.dongkang.ui.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The friend-request messages kept on this device and the count of those not yet answered, which
 * the pages show as a red dot.
 */
public class InviteMessgeDao {
    /**
     * These constants are package-private so DbOpenHelper can build the tables from the same
     * names.
     */
    static final String TABLE_NAME = "new_friends_msgs";
    static final String COLUMN_NAME_ID = "id";
    static final String COLUMN_NAME_FROM = "username";
    static final String UNREAD_TABLE_NAME = "unread_msg_count";
    static final String COLUMN_NAME_UNREAD_MSG_COUNT = "count";

    private final DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Deletes the requests from this user.
     */
    public synchronized void deleteMessage(String from) {
        // Deletes every row whose username column equals from; if there is none, nothing changes.
        dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
    }

    public synchronized int getUnreadMessagesCount() {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select " + COLUMN_NAME_UNREAD_MSG_COUNT + " from " + UNREAD_TABLE_NAME, null);
        try {
            // Only the first row is read. An empty table gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void saveUnreadMessageCount(int count) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deleting first keeps at most one row: saving 3 and then 5 leaves a single row holding 5.
        db.delete(UNREAD_TABLE_NAME, null, null);
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_UNREAD_MSG_COUNT, count);
        db.insert(UNREAD_TABLE_NAME, null, values);
    }
}

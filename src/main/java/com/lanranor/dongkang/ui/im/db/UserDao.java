/*
 * Stores EaseUser contacts in the table DbOpenHelper creates, one row per username. values() maps
 * the four fields to columns for both save paths, and getContactList rebuilds EaseUser objects
 * from the rows into a map keyed by username.
 */
package com.lanranor.dongkang.ui.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.helpdesk.easeui.domain.EaseUser;
import com.hyphenate.helpdesk.easeui.util.EaseCommonUtils;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The contacts kept on this device: user name, nickname, avatar and remark.
 */
public class UserDao {
    /**
     * DbOpenHelper.onCreate runs only for a new database, so a renamed table would not exist on
     * devices that already have one.
     */
    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_AVATAR = "avatar";
    public static final String COLUMN_NAME_REMARK = "remark";

    private final DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Replaces all stored contacts with the list.
     */
    public synchronized void saveContactList(List<EaseUser> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and all inserts form one unit. If anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old contacts remain. An
        // empty list empties the table.
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, null, null);
            for (EaseUser user : contactList) {
                // If two entries share a username, the later one overwrites the earlier.
                db.replace(TABLE_NAME, null, values(user));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void saveContact(EaseUser user) {
        // Inserts a new contact or overwrites the row with the same username.
        dbHelper.getWritableDatabase().replace(TABLE_NAME, null, values(user));
    }

    public synchronized void deleteContact(String username) {
        dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
    }

    public synchronized Map<String, EaseUser> getContactList() {
        // A Hashtable, so a row with a null username would throw on put.
        Map<String, EaseUser> users = new Hashtable<String, EaseUser>();
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                user.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
                user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
                user.setRemark(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REMARK)));
                // The initial letter is derived here because the table does not store it.
                EaseCommonUtils.setUserInitialLetter(user);
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    private static ContentValues values(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, user.getUsername());
        values.put(COLUMN_NAME_NICK, user.getNickname());
        values.put(COLUMN_NAME_AVATAR, user.getAvatar());
        values.put(COLUMN_NAME_REMARK, user.getRemark());
        return values;
    }
}

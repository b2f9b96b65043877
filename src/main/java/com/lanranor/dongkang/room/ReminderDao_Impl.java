/*
 * Carries out ReminderDao against the ReminderBean table of a RoomDatabase. Writes go through
 * three prepared-statement adapters built once in the constructor, each binding a bean's fields to
 * positional parameters. Each write method wraps its adapter call in a database transaction, so a
 * batch is applied completely or not at all. Reads acquire a pooled RoomSQLiteQuery, bind the
 * arguments and walk the cursor into new ReminderBean objects; the cursor is closed and the query
 * released in finally.
 */
package com.lanranor.dongkang.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class ReminderDao_Impl implements ReminderDao
{
    // Shared by every operation here for its transactions and queries.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfReminderBean;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReminderBean;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfReminderBean;

    public ReminderDao_Impl(RoomDatabase roomDatabase)
    {
        this.__db = roomDatabase;
        // Parameter positions 1 to 5 follow the column list in createQuery. A null hid binds NULL,
        // and because hid is NOT NULL in the table, that insert then fails with a constraint
        // error.
        this.__insertionAdapterOfReminderBean = new EntityInsertionAdapter<ReminderBean>(roomDatabase)
        {
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReminderBean reminderBean)
            {
                if (reminderBean.hid == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, reminderBean.hid);
                }
                supportSQLiteStatement.bindLong(2, reminderBean.uid);
                supportSQLiteStatement.bindLong(3, (long) reminderBean.status);
                if (reminderBean.title == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, reminderBean.title);
                }
                if (reminderBean.myjson == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, reminderBean.myjson);
                }
            }

            public String createQuery() {
                // With OR ABORT, inserting a hid that already exists fails the statement with a
                // constraint error instead of replacing the row.
                return "INSERT OR ABORT INTO `ReminderBean`(`hid`,`uid`,`status`,`title`,`myjson`) VALUES (?,?,?,?,?)";
            }
        };
        // Deletion binds only the primary key, so the other fields of the passed bean play no part
        // in choosing which row is removed.
        this.__deletionAdapterOfReminderBean = new EntityDeletionOrUpdateAdapter<ReminderBean>(roomDatabase) {
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReminderBean reminderBean) {
                if (reminderBean.hid == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, reminderBean.hid);
                }
            }

            public String createQuery() {
                return "DELETE FROM `ReminderBean` WHERE `hid` = ?";
            }
        };
        // hid is bound twice from the same field: position 1 sets the new value and position 6
        // selects the row in WHERE. An update therefore never changes a row's hid, and a bean
        // whose hid matches no row updates nothing.
        this.__updateAdapterOfReminderBean = new EntityDeletionOrUpdateAdapter<ReminderBean>(roomDatabase) {
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReminderBean reminderBean) {
                if (reminderBean.hid == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, reminderBean.hid);
                }
                supportSQLiteStatement.bindLong(2, reminderBean.uid);
                supportSQLiteStatement.bindLong(3, (long) reminderBean.status);
                if (reminderBean.title == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, reminderBean.title);
                }
                if (reminderBean.myjson == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, reminderBean.myjson);
                }
                if (reminderBean.hid == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, reminderBean.hid);
                }
            }

            public String createQuery() {
                return "UPDATE OR ABORT `ReminderBean` SET `hid` = ?,`uid` = ?,`status` = ?,`title` = ?,`myjson` = ? WHERE `hid` = ?";
            }
        };
    }

    // All beans go in one transaction. If any insert aborts, the exception skips
    // setTransactionSuccessful and endTransaction rolls back the rows already inserted in this
    // call.
    public void insertAll(ReminderBean... reminderBeans)
    {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfReminderBean.insert((Object[]) reminderBeans);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void delete(ReminderBean reminderBean)
    {
        this.__db.beginTransaction();
        try {
            // handle runs the DELETE for one bean; its affected-row count is dropped, so deleting
            // a hid that is not present passes silently.
            this.__deletionAdapterOfReminderBean.handle(reminderBean);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void updateUsers(ReminderBean... reminderBeans)
    {
        this.__db.beginTransaction();
        try {
            // Runs the UPDATE once per bean, all inside this one transaction.
            this.__updateAdapterOfReminderBean.handleMultiple(reminderBeans);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public List<ReminderBean> getAll()
    {
        // Takes a query object with zero arguments from Room's shared pool, which is why it must
        // be released in finally.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ReminderBean", 0);
        Cursor query = this.__db.query(acquire);
        try {
            // Column indices are looked up by name once before the loop; a missing column throws
            // IllegalArgumentException before any row is read.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("hid");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("uid");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("status");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("myjson");
            // Presized to the row count; an empty table yields an empty list, never null.
            List<ReminderBean> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                ReminderBean reminderBean = new ReminderBean();
                reminderBean.hid = query.getString(columnIndexOrThrow);
                reminderBean.uid = query.getLong(columnIndexOrThrow2);
                reminderBean.status = query.getInt(columnIndexOrThrow3);
                reminderBean.title = query.getString(columnIndexOrThrow4);
                reminderBean.myjson = query.getString(columnIndexOrThrow5);
                arrayList.add(reminderBean);
            }
            return arrayList;
        } finally {
            // Runs even when mapping throws, so on every path the cursor is closed and the query
            // goes back to the pool.
            query.close();
            acquire.release();
        }
    }

    public List<ReminderBean> loadAllByIds(int[] ids)
    {
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT * FROM ReminderBean WHERE hid IN (");
        // ids must not be null, since its length is read first; an empty array appends no
        // placeholders.
        int length = ids.length;
        StringUtil.appendPlaceholders(newStringBuilder, length);
        newStringBuilder.append(")");
        // The argument count equals the placeholder count. For ids {3, 7} the SQL ends in IN (?,?)
        // and two slots are reserved.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), length + 0);
        // SQLite parameters are 1-based, so binding starts at 1 and follows array order: with {3,
        // 7}, slot 1 gets 3 and slot 2 gets 7.
        int i = 1;
        for (int id : ids) {
            acquire.bindLong(i, (long) id);
            i++;
        }
        Cursor query = this.__db.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("hid");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("uid");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("status");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("myjson");
            List<ReminderBean> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                ReminderBean reminderBean = new ReminderBean();
                reminderBean.hid = query.getString(columnIndexOrThrow);
                reminderBean.uid = query.getLong(columnIndexOrThrow2);
                reminderBean.status = query.getInt(columnIndexOrThrow3);
                reminderBean.title = query.getString(columnIndexOrThrow4);
                reminderBean.myjson = query.getString(columnIndexOrThrow5);
                arrayList.add(reminderBean);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public List<ReminderBean> findStatus(String hid)
    {
        // Matches only rows with this hid whose status is exactly 1. Because hid is the primary
        // key, the list holds at most one bean.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ReminderBean WHERE hid =? AND status =1", 1);
        // A null hid binds NULL, and hid = NULL is never true in SQL, so the result is then empty.
        if (hid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, hid);
        }
        Cursor query = this.__db.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("hid");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("uid");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("status");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("myjson");
            List<ReminderBean> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                ReminderBean reminderBean = new ReminderBean();
                reminderBean.hid = query.getString(columnIndexOrThrow);
                reminderBean.uid = query.getLong(columnIndexOrThrow2);
                reminderBean.status = query.getInt(columnIndexOrThrow3);
                reminderBean.title = query.getString(columnIndexOrThrow4);
                reminderBean.myjson = query.getString(columnIndexOrThrow5);
                arrayList.add(reminderBean);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public List<ReminderBean> findHidBean(String hid)
    {
        // Same lookup as findStatus but without the status filter. It returns at most one row per
        // hid, and a null hid gives an empty list.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ReminderBean WHERE hid =?", 1);
        if (hid == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, hid);
        }
        Cursor query = this.__db.query(acquire);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("hid");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("uid");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("status");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("myjson");
            List<ReminderBean> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                ReminderBean reminderBean = new ReminderBean();
                reminderBean.hid = query.getString(columnIndexOrThrow);
                reminderBean.uid = query.getLong(columnIndexOrThrow2);
                reminderBean.status = query.getInt(columnIndexOrThrow3);
                reminderBean.title = query.getString(columnIndexOrThrow4);
                reminderBean.myjson = query.getString(columnIndexOrThrow5);
                arrayList.add(reminderBean);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}

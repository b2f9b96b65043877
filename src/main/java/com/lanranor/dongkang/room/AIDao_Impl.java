/*
 * Implements AIDao over a RoomDatabase with SQL statements for the AIBean table. The constructor
 * builds one adapter each for insert, delete and update, plus a shared statement that clears the
 * table. Every write runs inside a transaction that is committed only if the work finishes without
 * throwing. The two reads query the database and map each cursor row into a new AIBean by column
 * index. They close the cursor and release the query in a finally block.
 */
package com.lanranor.dongkang.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AIDao_Impl implements AIDao {
    /**
     * The database that every statement and transaction of this DAO goes through.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfAIBean;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAIBean;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfAIBean;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AIDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Inserts use INSERT OR ABORT, so inserting a title that already exists fails the
        // statement instead of replacing the stored row.
        this.__insertionAdapterOfAIBean = new EntityInsertionAdapter<AIBean>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `AIBean`(`title`,`unread`,`clicks`,`clickTime`,`img`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AIBean value) {
                // Placeholders are 1-based and follow the column list; a null title is bound as
                // NULL, which the table's NOT NULL title column then rejects.
                if (value.title == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.title);
                }
                // The int fields unread and img are bound with bindLong, which widens them without
                // loss.
                stmt.bindLong(2, value.unread);
                stmt.bindLong(3, value.clicks);
                stmt.bindLong(4, value.clickTime);
                stmt.bindLong(5, value.img);
            }
        };
        // Deletion matches only on the primary key, so the other fields of the passed bean make no
        // difference.
        this.__deletionAdapterOfAIBean = new EntityDeletionOrUpdateAdapter<AIBean>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `AIBean` WHERE `title` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AIBean value) {
                if (value.title == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.title);
                }
            }
        };
        // The title is bound twice: placeholder 1 sets the new value and placeholder 6 picks the
        // row, so a bean is written over the row with its own title, and a bean whose title
        // matches no row changes nothing.
        this.__updateAdapterOfAIBean = new EntityDeletionOrUpdateAdapter<AIBean>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `AIBean` SET `title` = ?,`unread` = ?,`clicks` = ?,`clickTime` = ?,`img` = ? WHERE `title` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AIBean value) {
                if (value.title == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.title);
                }
                stmt.bindLong(2, value.unread);
                stmt.bindLong(3, value.clicks);
                stmt.bindLong(4, value.clickTime);
                stmt.bindLong(5, value.img);
                if (value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }
            }
        };
        // A shared statement is compiled once and reused across calls; each acquire must be paired
        // with a release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM AIBean";
                return query;
            }
        };
    }

    @Override
    public void insertAll(AIBean... calendarBens) {
        // If insert throws, for example on a duplicate title, setTransactionSuccessful is skipped
        // and endTransaction rolls back; inserting A and B where B already exists therefore keeps
        // neither.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAIBean.insert(calendarBens);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(AIBean calendarBen) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfAIBean.handle(calendarBen);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateUsers(AIBean... calendarBens) {
        __db.beginTransaction();
        try {
            // handleMultiple runs the update once per bean, all inside the same transaction, so
            // one failing bean undoes the rest.
            __updateAdapterOfAIBean.handleMultiple(calendarBens);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<AIBean> getAll() {
        final String _sql = "SELECT * FROM AIBean";
        // No arguments are bound, so the query is acquired with zero placeholder slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // fails at once if a column is missing.
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
            final int _cursorIndexOfClicks = _cursor.getColumnIndexOrThrow("clicks");
            final int _cursorIndexOfClickTime = _cursor.getColumnIndexOrThrow("clickTime");
            final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
            // Presized from the row count; an empty table gives an empty list, not null.
            final List<AIBean> _result = new ArrayList<AIBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AIBean _item;
                _item = new AIBean();
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                // Each row sets every field, so the default unread value of 1 from the field
                // initializer is replaced by the stored value.
                _item.unread = _cursor.getInt(_cursorIndexOfUnread);
                _item.clicks = _cursor.getLong(_cursorIndexOfClicks);
                _item.clickTime = _cursor.getLong(_cursorIndexOfClickTime);
                _item.img = _cursor.getInt(_cursorIndexOfImg);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released whether mapping finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<AIBean> loadAllByIds(String title) {
        final String _sql = "SELECT * FROM AIBean WHERE title IN (?)";
        // One argument slot, for the single title placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null title binds NULL, and title IN (NULL) is never true in SQL, so the result is then
        // an empty list.
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfUnread = _cursor.getColumnIndexOrThrow("unread");
            final int _cursorIndexOfClicks = _cursor.getColumnIndexOrThrow("clicks");
            final int _cursorIndexOfClickTime = _cursor.getColumnIndexOrThrow("clickTime");
            final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
            final List<AIBean> _result = new ArrayList<AIBean>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AIBean _item;
                _item = new AIBean();
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                _item.unread = _cursor.getInt(_cursorIndexOfUnread);
                _item.clicks = _cursor.getLong(_cursorIndexOfClicks);
                _item.clickTime = _cursor.getLong(_cursorIndexOfClickTime);
                _item.img = _cursor.getInt(_cursorIndexOfImg);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

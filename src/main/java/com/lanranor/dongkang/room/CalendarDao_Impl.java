/*
 * Maps CalendarBean objects to and from the CalendarBean table of the RoomDatabase passed to the
 * constructor. The constructor builds three statement adapters once, for insert, delete by id and
 * update by id, and the batch methods run them inside one transaction each, so a failure part way
 * leaves no rows changed. Each query method binds its arguments to a pooled RoomSQLiteQuery, looks
 * up the ten column indexes by name, and copies every cursor row into a new CalendarBean. Each
 * query also closes its cursor and releases its statement in a finally block. The boolean off
 * field travels as 1 or 0 in both directions.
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

@SuppressWarnings("unchecked")
public class CalendarDao_Impl implements CalendarDao {
  /**
   * Every adapter and query runs against this database, and the batch methods begin and end their
   * transactions on it directly.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and its bindings; insertAll reuses it for each call instead of preparing
   * new SQL.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCalendarBean;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCalendarBean;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCalendarBean;

  public CalendarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalendarBean = new EntityInsertionAdapter<CalendarBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it reaches the table, so a bean that has
        // not been given an id is not stored with the literal key 0.
        return "INSERT OR ABORT INTO `CalendarBean`(`id`,`muid`,`eid`,`uid`,`title`,`description`,`dtstart`,`dtend`,`rrule`,`off`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarBean value) {
        // Parameter positions 1 to 10 follow the column list in the INSERT text in order; changing
        // one side without the other would store values in the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.muid);
        stmt.bindLong(3, value.eid);
        stmt.bindLong(4, value.uid);
        // A null string is bound as SQL NULL through bindNull rather than passed to bindString;
        // the same rule holds for description and rrule.
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        stmt.bindLong(7, value.dtstart);
        stmt.bindLong(8, value.dtend);
        if (value.rrule == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.rrule);
        }
        final int _tmp;
        // off is stored as an integer, true as 1 and false as 0; the readers below turn any
        // nonzero value back into true.
        _tmp = value.off ? 1 : 0;
        stmt.bindLong(10, _tmp);
      }
    };
    // Deletes match on id alone, so the other fields of the passed bean play no part in which row
    // goes.
    this.__deletionAdapterOfCalendarBean = new EntityDeletionOrUpdateAdapter<CalendarBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CalendarBean` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarBean value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Writes all ten columns of the row whose id equals the bean's id.
    this.__updateAdapterOfCalendarBean = new EntityDeletionOrUpdateAdapter<CalendarBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CalendarBean` SET `id` = ?,`muid` = ?,`eid` = ?,`uid` = ?,`title` = ?,`description` = ?,`dtstart` = ?,`dtend` = ?,`rrule` = ?,`off` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarBean value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.muid);
        stmt.bindLong(3, value.eid);
        stmt.bindLong(4, value.uid);
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        stmt.bindLong(7, value.dtstart);
        stmt.bindLong(8, value.dtend);
        if (value.rrule == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.rrule);
        }
        final int _tmp;
        _tmp = value.off ? 1 : 0;
        stmt.bindLong(10, _tmp);
        // The eleventh parameter is the WHERE key and gets the same id as the SET id at position
        // 1, so the row is found by its id and keeps it. A bean whose id matches no row updates
        // nothing and raises no error.
        stmt.bindLong(11, value.id);
      }
          };
  }

  /**
   * Inserts every bean in one transaction. With INSERT OR ABORT a constraint conflict throws out
   * of insert, setTransactionSuccessful is skipped, and endTransaction rolls back the rows already
   * inserted in this call.
   */
  @Override
  public void insertAll(CalendarBean... users) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCalendarBean.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the DELETE once per bean inside one transaction; a bean whose id is absent
   * from the table deletes nothing.
   */
  @Override
  public void delete(CalendarBean... calendarBean) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCalendarBean.handleMultiple(calendarBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insertAll: one UPDATE per bean, committed together or rolled back
   * together if any throws.
   */
  @Override
  public void updateUsers(CalendarBean... users) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCalendarBean.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the whole table; rows come back in whatever order the database returns them, since the
   * SQL has no ORDER BY.
   */
  @Override
  public List<CalendarBean> getAll() {
    final String _sql = "SELECT * FROM CalendarBean";
    // No arguments are bound. The statement comes from Room's pool and has to be released after
    // use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are found by name once, before the loop; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMuid = _cursor.getColumnIndexOrThrow("muid");
      final int _cursorIndexOfEid = _cursor.getColumnIndexOrThrow("eid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDtstart = _cursor.getColumnIndexOrThrow("dtstart");
      final int _cursorIndexOfDtend = _cursor.getColumnIndexOrThrow("dtend");
      final int _cursorIndexOfRrule = _cursor.getColumnIndexOrThrow("rrule");
      final int _cursorIndexOfOff = _cursor.getColumnIndexOrThrow("off");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<CalendarBean> _result = new ArrayList<CalendarBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarBean _item;
        _item = new CalendarBean();
        // id, muid and eid are read as int, and uid, dtstart and dtend as long; a NULL text column
        // comes back as null.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.muid = _cursor.getInt(_cursorIndexOfMuid);
        _item.eid = _cursor.getInt(_cursorIndexOfEid);
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.dtstart = _cursor.getLong(_cursorIndexOfDtstart);
        _item.dtend = _cursor.getLong(_cursorIndexOfDtend);
        _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOff);
        _item.off = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both the normal return and an exception, so neither the cursor nor the pooled
      // statement is left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose muid equals any element of the array. It builds an IN list with one
   * placeholder per element: for {3, 7, 9} the SQL ends in IN (?,?,?), and 3, 7 and 9 bind to
   * positions 1, 2 and 3. A null array throws NullPointerException when its length is read.
   */
  @Override
  public List<CalendarBean> loadAllByIds(int[] muids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM CalendarBean WHERE muid IN (");
    final int _inputSize = muids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the array length and must be given to acquire, so the pooled
    // statement has a slot for every bound value.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Positions are 1-based, so the counter starts at 1. A value repeated in the array takes its
    // own placeholder, but a matching row still appears only once.
    for (int _item : muids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMuid = _cursor.getColumnIndexOrThrow("muid");
      final int _cursorIndexOfEid = _cursor.getColumnIndexOrThrow("eid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDtstart = _cursor.getColumnIndexOrThrow("dtstart");
      final int _cursorIndexOfDtend = _cursor.getColumnIndexOrThrow("dtend");
      final int _cursorIndexOfRrule = _cursor.getColumnIndexOrThrow("rrule");
      final int _cursorIndexOfOff = _cursor.getColumnIndexOrThrow("off");
      final List<CalendarBean> _result = new ArrayList<CalendarBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarBean _item;
        _item = new CalendarBean();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.muid = _cursor.getInt(_cursorIndexOfMuid);
        _item.eid = _cursor.getInt(_cursorIndexOfEid);
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.dtstart = _cursor.getLong(_cursorIndexOfDtstart);
        _item.dtend = _cursor.getLong(_cursorIndexOfDtend);
        _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOff);
        _item.off = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches title and description with LIKE, so first and last act as patterns in which % and _
   * are wildcards. It returns the first matching row, or null when none match. A null argument
   * binds SQL NULL, which LIKE never matches, so the result is then null.
   */
  @Override
  public CalendarBean findByName(String first, String last) {
    final String _sql = "SELECT * FROM CalendarBean WHERE title LIKE ? AND description LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (first == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, first);
    }
    _argIndex = 2;
    if (last == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, last);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMuid = _cursor.getColumnIndexOrThrow("muid");
      final int _cursorIndexOfEid = _cursor.getColumnIndexOrThrow("eid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDtstart = _cursor.getColumnIndexOrThrow("dtstart");
      final int _cursorIndexOfDtend = _cursor.getColumnIndexOrThrow("dtend");
      final int _cursorIndexOfRrule = _cursor.getColumnIndexOrThrow("rrule");
      final int _cursorIndexOfOff = _cursor.getColumnIndexOrThrow("off");
      final CalendarBean _result;
      // moveToFirst is false on an empty result, and that is the only path to a null return.
      if(_cursor.moveToFirst()) {
        _result = new CalendarBean();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.muid = _cursor.getInt(_cursorIndexOfMuid);
        _result.eid = _cursor.getInt(_cursorIndexOfEid);
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.dtstart = _cursor.getLong(_cursorIndexOfDtstart);
        _result.dtend = _cursor.getLong(_cursorIndexOfDtend);
        _result.rrule = _cursor.getString(_cursorIndexOfRrule);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOff);
        _result.off = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters on the muid column with the argument; LIMIT 1 caps the returned list at zero or one
   * element.
   */
  @Override
  public List<CalendarBean> loadUserById(int uid) {
    final String _sql = "SELECT * from CalendarBean where muid = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMuid = _cursor.getColumnIndexOrThrow("muid");
      final int _cursorIndexOfEid = _cursor.getColumnIndexOrThrow("eid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDtstart = _cursor.getColumnIndexOrThrow("dtstart");
      final int _cursorIndexOfDtend = _cursor.getColumnIndexOrThrow("dtend");
      final int _cursorIndexOfRrule = _cursor.getColumnIndexOrThrow("rrule");
      final int _cursorIndexOfOff = _cursor.getColumnIndexOrThrow("off");
      final List<CalendarBean> _result = new ArrayList<CalendarBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarBean _item;
        _item = new CalendarBean();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.muid = _cursor.getInt(_cursorIndexOfMuid);
        _item.eid = _cursor.getInt(_cursorIndexOfEid);
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.dtstart = _cursor.getLong(_cursorIndexOfDtstart);
        _item.dtend = _cursor.getLong(_cursorIndexOfDtend);
        _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOff);
        _item.off = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CalendarBean> getAllTitle(String title) {
    // Exact equality on title. A null title binds NULL, and = NULL is never true, so the list is
    // empty.
    final String _sql = "SELECT * FROM CalendarBean WHERE title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }

    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMuid = _cursor.getColumnIndexOrThrow("muid");
      final int _cursorIndexOfEid = _cursor.getColumnIndexOrThrow("eid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDtstart = _cursor.getColumnIndexOrThrow("dtstart");
      final int _cursorIndexOfDtend = _cursor.getColumnIndexOrThrow("dtend");
      final int _cursorIndexOfRrule = _cursor.getColumnIndexOrThrow("rrule");
      final int _cursorIndexOfOff = _cursor.getColumnIndexOrThrow("off");
      final List<CalendarBean> _result = new ArrayList<CalendarBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarBean _item;
        _item = new CalendarBean();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.muid = _cursor.getInt(_cursorIndexOfMuid);
        _item.eid = _cursor.getInt(_cursorIndexOfEid);
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.dtstart = _cursor.getLong(_cursorIndexOfDtstart);
        _item.dtend = _cursor.getLong(_cursorIndexOfDtend);
        _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOff);
        _item.off = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All three values must be equal, and dtstart must match the same long exactly. A row whose
   * rrule is NULL never matches, even when rrule is passed as null, since = NULL is not true.
   */
  @Override
  public List<CalendarBean> loadUserByDtStartAndRrule(String title,long dtstart,String rrule) {
    final String _sql = "SELECT * from CalendarBean where title = ? AND dtstart = ? AND rrule = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    // dtstart is bound as a long at position 2, between the two text parameters, matching the
    // order of the placeholders in the SQL.
    _statement.bindLong(_argIndex, dtstart);
    _argIndex = 3;
    if (rrule == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rrule);
    }

    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMuid = _cursor.getColumnIndexOrThrow("muid");
      final int _cursorIndexOfEid = _cursor.getColumnIndexOrThrow("eid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDtstart = _cursor.getColumnIndexOrThrow("dtstart");
      final int _cursorIndexOfDtend = _cursor.getColumnIndexOrThrow("dtend");
      final int _cursorIndexOfRrule = _cursor.getColumnIndexOrThrow("rrule");
      final int _cursorIndexOfOff = _cursor.getColumnIndexOrThrow("off");
      final List<CalendarBean> _result = new ArrayList<CalendarBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarBean _item;
        _item = new CalendarBean();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.muid = _cursor.getInt(_cursorIndexOfMuid);
        _item.eid = _cursor.getInt(_cursorIndexOfEid);
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.dtstart = _cursor.getLong(_cursorIndexOfDtstart);
        _item.dtend = _cursor.getLong(_cursorIndexOfDtend);
        _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOff);
        _item.off = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as the three-argument form but without the rrule condition, so rows match whatever their
   * rrule holds, NULL included.
   */
  @Override
  public List<CalendarBean> loadUserByDtStartAndRrule(String title,long dtstart) {
    final String _sql = "SELECT * from CalendarBean where title = ? AND dtstart = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, dtstart);


    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMuid = _cursor.getColumnIndexOrThrow("muid");
      final int _cursorIndexOfEid = _cursor.getColumnIndexOrThrow("eid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDtstart = _cursor.getColumnIndexOrThrow("dtstart");
      final int _cursorIndexOfDtend = _cursor.getColumnIndexOrThrow("dtend");
      final int _cursorIndexOfRrule = _cursor.getColumnIndexOrThrow("rrule");
      final int _cursorIndexOfOff = _cursor.getColumnIndexOrThrow("off");
      final List<CalendarBean> _result = new ArrayList<CalendarBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CalendarBean _item;
        _item = new CalendarBean();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.muid = _cursor.getInt(_cursorIndexOfMuid);
        _item.eid = _cursor.getInt(_cursorIndexOfEid);
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.dtstart = _cursor.getLong(_cursorIndexOfDtstart);
        _item.dtend = _cursor.getLong(_cursorIndexOfDtend);
        _item.rrule = _cursor.getString(_cursorIndexOfRrule);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOff);
        _item.off = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

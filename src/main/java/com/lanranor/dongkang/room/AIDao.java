/*
 * Room DAO for the AIBean table: lookup by title, read all rows, insert, delete, update and clear
 * the table.
 */
package com.lanranor.dongkang.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface AIDao {

    /**
     * With one string bound inside IN, only rows whose title equals it exactly match, so the list
     * has at most one item because title is the primary key.
     */
    @Query("SELECT * FROM AIBean WHERE title IN (:title)")
    List<AIBean> loadAllByIds(String title );


    @Query("SELECT * FROM AIBean")
    List<AIBean> getAll();

    @Insert
    void insertAll(AIBean... calendarBens);

    @Delete
    void delete(AIBean calendarBen);

    @Update
    public void updateUsers(AIBean... calendarBens);

    @Query("DELETE FROM AIBean")
    void deleteAll();

}

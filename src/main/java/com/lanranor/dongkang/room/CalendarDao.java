/*
 * Room DAO for the CalendarBean table: it selects rows by user id, recurrence rule and start time,
 * and offers bulk insert, delete and update.
 */
package com.lanranor.dongkang.room;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

@Dao
public interface CalendarDao {
  //日程列表匿名日程
    @Query("SELECT * FROM CalendarBean where uid = :uid ")
    List<CalendarBean> getAllTitle(String uid );



    /**
     * Overloaded by the two-argument form below, which drops the uid filter and so can return rows
     * of any user.
     */
    @Query("SELECT * FROM CalendarBean where rrule = :rrule and dtstart= :dtstart and uid= :UserId ") //"19,0507" 19是周列表，0507是某天0点
    List<CalendarBean> loadUserByDtStartAndRrule(String rrule,long dtstart,String UserId);


    @Query("SELECT * FROM CalendarBean where uid = :uid ")//非匿名日程
    List<CalendarBean> loadUserById(int uid);


    @Query("SELECT * FROM CalendarBean where rrule = :rrule and dtstart= :dtstart ") //"19,0507" 19是周列表，0507是某天0点
    List<CalendarBean> loadUserByDtStartAndRrule(String rrule,long dtstart);

    /**
     * Returns a single bean, which is null when no row matches; if several rows match, only one of
     * them is returned.
     */
    @Query("SELECT * FROM CalendarBean where rrule = :rrule and uid= :UserId ")
    CalendarBean findByName(String rrule,  String UserId);
    /**
     * Each id in the array gets its own placeholder in the IN list; an empty array matches no
     * rows.
     */
    @Query("SELECT * FROM CalendarBean where id IN (:userIds)")
    List<CalendarBean> loadAllByIds(int[] userIds);
    @Query("SELECT * FROM CalendarBean")
    List<CalendarBean> getAll();


    @Insert
    void insertAll(CalendarBean... calendarBens);//插入json

    /**
     * Deletes by the primary key id, so only the id of each passed bean matters.
     */
    @Delete
    void delete(CalendarBean... calendarBens);

    @Update
    public void updateUsers(CalendarBean... calendarBens);

}

/*
 * Declares five requests, each given a URL and a parameter map: home info, the habit list, adding
 * a habit record, adding a habit and deleting a habit.
 */
package com.lanranor.dongkang.ui_new.punch;

import java.util.Map;

interface PunchInterfaceGet {
    void getHomeInfo(String urlHomeInfo, Map<String, Object> mapHomeInfo);

    void getHabitList(String urlHabitListMy, Map<String, Object> mapHabitListMy);

    void addHabitRecord(String urlAddHabitRecord, Map<String, Object> mapAddHabit);

    void addHabit(String urlAddHabit, Map<String, Object> mapAddHabit);

    void delHabit(String urlDelHabit, Map<String, Object> mapAddHabit);
}

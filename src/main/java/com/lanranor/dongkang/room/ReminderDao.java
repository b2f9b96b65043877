/*
 * Declares the reminder table operations: four queries that return lists of ReminderBean, plus
 * batch insert, single delete and batch update.
 */
package com.lanranor.dongkang.room;

import java.util.List;

public interface ReminderDao {
    List<ReminderBean> getAll();

    List<ReminderBean> loadAllByIds(int[] userIds);

    List<ReminderBean> findHidBean(String s);

    List<ReminderBean> findStatus(String hid);

    void insertAll(ReminderBean... reminderBeans);

    void delete(ReminderBean reminderBean);

    void updateUsers(ReminderBean... reminderBean);
}

/*
 * Receives parsed HomeInfo2 results through two setters and a HabitListMyInfo through
 * setHabitList.
 */
package com.lanranor.dongkang.ui_new.punch;

import com.lanranor.dongkang.info_new.HabitListMyInfo;
import com.lanranor.dongkang.info_new.HomeInfo2;

public interface PunchInterfaceSet {

    void setHomeInfo2(HomeInfo2 homeInfo);

    void setHomeInfo(HomeInfo2 homeInfo);

    void setHabitList(HabitListMyInfo habitListMyInfo);

}

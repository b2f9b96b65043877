/*
 * Declares the two share actions a health-habit view provides.
 */
package com.lanranor.dongkang.ui_new.habit;

public interface IShareHabitView {
    /**
     * 将健康习惯动态分享至第三方平台
     */
    void shareThreePlatform();

    /**
     * 分享健康习惯动态至圈子
     */
    void shareCircle();
}

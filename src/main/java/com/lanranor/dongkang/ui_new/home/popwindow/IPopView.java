/*
 * Callback the category popup calls each time it is dismissed.
 */
package com.lanranor.dongkang.ui_new.home.popwindow;

/**
 * 首页自定义内容底部弹窗view接口
 */

public interface IPopView {
    void setClassesInfo();
}

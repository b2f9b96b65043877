/*
 * Holds a package name and message text, both set by the constructor.
 */
package com.lanranor.dongkang.info;

/**
 * 状态栏信息
 */

public class NotificationInfo {
    public String packageName;
    public String msg;

    public NotificationInfo(String packageName, String msg) {
        this.packageName = packageName;
        this.msg = msg;
    }
}

package com.lanranor.dongkang.utils;

/**
 * The app's log helper. The step counter library's com.belrofen.step.lib.LogUtil holds the
 * logging; this class hands every call on to it.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        com.belrofen.step.lib.LogUtil.e(tag, msg);
    }

    public static void e(Object sender, String msg) {
        com.belrofen.step.lib.LogUtil.e(sender, msg);
    }

    public static void e(String msg) {
        com.belrofen.step.lib.LogUtil.e(msg);
    }

    public static void i(String tag, String msg) {
        com.belrofen.step.lib.LogUtil.i(tag, msg);
    }

    public static void show(String msg) {
        com.belrofen.step.lib.LogUtil.show(msg);
    }
}

package com.lanranor.dongkang.utils;

/**
 * The app's log helper. The step counter library's com.belrofen.step.lib.LogUtil holds the
 * logging; this class hands every call on to it while isDebug is on (AboutActivity switches it).
 */
public class LogUtil {

    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) com.belrofen.step.lib.LogUtil.e(tag, msg);
    }

    public static void e(Object sender, String msg) {
        if (isDebug) com.belrofen.step.lib.LogUtil.e(sender, msg);
    }

    public static void e(String msg) {
        if (isDebug) com.belrofen.step.lib.LogUtil.e(msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) com.belrofen.step.lib.LogUtil.i(tag, msg);
    }

    public static void show(String msg) {
        if (isDebug) com.belrofen.step.lib.LogUtil.show(msg);
    }
}

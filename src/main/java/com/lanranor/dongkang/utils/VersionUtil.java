/*
 * Reads this app's own package info and gives its version name and code; a failed lookup is logged
 * and yields "" or 0.
 */
package com.lanranor.dongkang.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version name and version code.
 */
public class VersionUtil {

    public static String getName(Context context) {
        PackageInfo info = getInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getCode(Context context) {
        PackageInfo info = getInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getInfo(Context context) {
        try {
            // Flags 0 asks for the basic package info only, which already holds both version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("VersionUtil", "" + e);
            return null;
        }
    }
}

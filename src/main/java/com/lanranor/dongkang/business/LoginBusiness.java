/*
 * Reads and acts on the stored login state. The user id, portrait URL and nickname are read from
 * app preferences. The two navigation helpers open LoginActivity with the caller's "ActivitySkip"
 * value: one as a plain start, the other for a result.
 */
package com.lanranor.dongkang.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.PrefUtil;

public class LoginBusiness {

    /**
     * 获取是否登录
     */
    public static boolean isLogin() {
        // A stored uid of 0 counts as logged out, and so does a missing uid, since 0 is also the
        // default here.
        long loginUserId = PrefUtil.getLong("uid", 0, App.getContext());
        return loginUserId != 0;
    }

    /**
     * 直接跳转登录页面
     *
     * @param context
     */
    public static void goToLogin(Context context, String activitySkip) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("ActivitySkip", activitySkip);
        context.startActivity(intent);
    }

    /**
     * 在 当前页面 跳转到用户登录
     *
     * @param mActivity
     */
    public static void goLoginAndBack(Activity mActivity, String activitySkip) {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtra("ActivitySkip", activitySkip);
        // Request code 10 is the value the caller's onActivityResult must match to handle the
        // return from login.
        mActivity.startActivityForResult(intent, 10);
    }

    public static long getUid() {
        // Gives -1 when no uid has been stored in the "config" preferences.
        return App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getLong("uid", -1);
    }

    public static String getUImage() {
        return App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("portraitUrl", "");
    }

    public static String getUName() {
        return App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("nickname", "");
    }
}

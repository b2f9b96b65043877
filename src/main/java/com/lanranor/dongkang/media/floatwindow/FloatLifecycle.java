/*
 * Turns activity lifecycle events and the system-dialog-close broadcast into show, hide and
 * back-to-desktop calls on one LifecycleListener, so a floating media window follows whichever
 * screen is in front. Each resume first fires and clears the static one-shot ResumedListener, then
 * asks needShow whether the window belongs on that activity and calls onShow or onHide. Every
 * pause calls onHide. A home-key broadcast calls onBackToDesktop. Construction registers the
 * instance for both sources, so the context passed in must be the Application.
 */
package com.lanranor.dongkang.media.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.GuideActivity;
import com.lanranor.dongkang.SplashActivity;
import com.lanranor.dongkang.media.KeyboardChangeListener;
import com.lanranor.dongkang.media.MediaPlayerHelper;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.ui.user.RegisterActivity;
import com.lanranor.dongkang.utils.LogUtil;

public class FloatLifecycle extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    private LifecycleListener mLifecycleListener;//回调
    /**
     * Last resumed activity for which needShow returned true; pause and destroy never clear it, so
     * getActivity can return an activity that is no longer in front.
     */
    private Activity mActivity;
    /**
     * Static, so it is shared by every instance; whichever instance sees the next resume runs it
     * once and then sets it to null.
     */
    private static ResumedListener sResumedListener;
    private static int num = 0;

    private static final String TAG = "悬浮窗生命";
    /**
     * The extra key read from the close-system-dialogs broadcast, and the one reason value treated
     * as a home-key press.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * 设置后悬浮窗不再显示，仅在为空时显示
     */
    private Class[] activities;
    private KeyboardChangeListener keyboardChangeListener;



    public Activity getActivity(){
        return mActivity;
    }

    /**
     * The cast throws ClassCastException unless applicationContext is an Application instance.
     */
    public FloatLifecycle(Context applicationContext, LifecycleListener lifecycleListener) {
        mLifecycleListener = lifecycleListener;
        num++;
        ((Application) applicationContext).registerActivityLifecycleCallbacks(this);

        applicationContext.registerReceiver(this,new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }


    public static void setResumedListener(ResumedListener resumedListener) {
        FloatLifecycle.sResumedListener = resumedListener;
    }

    /**
     * Only emptiness is checked in needShow, not which classes are listed: any non-empty array
     * hides the window on every activity, and calling with no arguments restores showing.
     */
    public void setActivities(Class... activities) {
        this.activities = activities;
    }

    /**
     * Checks run in order: login first, because it has side effects; then splash, register and
     * guide always return false; any other activity shows only while activities is null or empty.
     * For example, a ChatActivity with activities unset returns true.
     */
    private boolean needShow(Activity activity) {
        if(activity instanceof LoginActivity){
            // Reaching the login screen stops playback and dismisses the float window outright,
            // not just hiding it, before returning false.
            MediaPlayerHelper.getInstance(App.getContext()).release();
            FloatWindowHelper.getFloatWindow(App.getContext()).dismiss();
            return false;
        }

        if (activity instanceof SplashActivity || activity instanceof RegisterActivity
                || activity instanceof GuideActivity) {
            return false;
        }
        return activities == null || activities.length == 0;
    }


    /**
     * activity执行到onResume()之后的回调方法
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            return;
        }

        LogUtil.e(TAG, activity.getClass().getSimpleName() + " onActivityResumed");
        // Fired before the show or hide decision and cleared at once, so a listener set once runs
        // on exactly one resume.
        if (sResumedListener != null) {
            sResumedListener.onResumed();
            sResumedListener = null;
        }

        // 判断是否在过滤的页面中
        if (needShow(activity)) {
            mActivity = activity;
            mLifecycleListener.onShow(activity);//显示播放
        } else {
            mLifecycleListener.onHide(activity);
        }
        // Matched by simple class name strings, so renaming one of these activities silently drops
        // it from this list.
        switch (activity.getClass().getSimpleName()) {
            case "ChatActivity":
            case "SendManageNoteActivity":
            case "CommentEditActivity":
            case "ExamActivityV2":
            case "NewFriendActivity":
            case "UtilInputSelectActivity":
            case "AlterPasswordActivity":
            case "AlterNameActivity":
            case "InputCodeAddDeviceActivity":
            case "CommentDetailsActivity":
            case "XiaoZuSetTextActivity":
            case "InformationDetailActivity":
            case "AddAddressActivity":
            case "ReviseAddressActivity":
            case "SignPayActivity":
                setKeyBoardListener(activity);
                break;
            default:
                break;
        }


    }

    /**
     * activity执行到OnDestroy时调用
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs for every destroyed activity, not only the one the listener was attached to, and
        // does nothing until a listener has been assigned.
        if(keyboardChangeListener != null){
            keyboardChangeListener.destroy();
        }
    }

    /**
     * activity回调onPause函数时调用，隐藏悬浮窗
     */
    @Override
    public void onActivityPaused(final Activity activity) {
        // Every pause hides, so moving between activities gives a hide followed by a show or hide
        // on the next resume.
        mLifecycleListener.onHide(activity);
    }

    private void setKeyBoardListener(Activity activity) {
    }



    /**
     * 点击home后台广播监听
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.e(TAG," onReceive");
        String action = intent.getAction();
        // A null action is skipped; the reason is compared with the constant as receiver, so a
        // missing extra yields false instead of throwing.
        if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                // 短按Home键
                mLifecycleListener.onBackToDesktop();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

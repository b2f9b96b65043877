/*
 * Receives the events of the AI view's open or close animation for MainActivity and logs each one.
 * When the animation ends, it sets isCanAnimator back to true. Then, on the UI thread, it hides
 * main_ai and dialogBg_view after a close, or calls aiFragment.isOpen(true) after an open.
 */
package com.lanranor.dongkang;

import android.animation.Animator;
import android.view.View;

import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;

/**
 * 动画监听事件
 */
class MainAnimatorListener implements Animator.AnimatorListener {
    final MainActivity mainActivity;

    /**
     * 是否是打开
     */
    final boolean isOpen;

    MainAnimatorListener(MainActivity mainActivity, boolean isOpen) {
        this.mainActivity = mainActivity;
        this.isOpen = isOpen;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtil.e(mainActivity.TAG, "动画开始");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtil.e(mainActivity.TAG, "动画结束isOpen=" + isOpen);
        // Reset only on end; a cancel just logs.
        mainActivity.isCanAnimator = true;
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isOpen) {
                    //关闭时隐藏AI视图和背景
                    ViewUtils.showViews(View.GONE, mainActivity.main_ai, mainActivity.dialogBg_view);
                }else {
                    mainActivity.aiFragment.isOpen(true);
                }

            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtil.e(mainActivity.TAG, "动画取消");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        LogUtil.e(mainActivity.TAG, "动画重复");
    }
}

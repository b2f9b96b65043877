package com.lanranor.dongkang.ui_new.punch;

import android.animation.Animator;

import com.lanranor.dongkang.utils.LogUtil;

class NewPunchSActivity$13 implements Animator.AnimatorListener {

    final NewPunchSActivity punchActivity;

    NewPunchSActivity$13(NewPunchSActivity activity) {
        this.punchActivity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtil.e(punchActivity.TAG, "动画开始");
        // Unlike the 36000 ms listener, startTime_z is reset on every start and every repeat, so
        // elapsed time counts from the latest cycle.
        punchActivity.startTime_z = System.currentTimeMillis();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtil.e(punchActivity.TAG, "动画结束");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtil.e(punchActivity.TAG, "动画取消");
        punchActivity.endTime_z = System.currentTimeMillis();
        long yuS = (punchActivity.endTime_z - punchActivity.startTime_z);
        LogUtil.e(punchActivity.TAG, "endTime" + punchActivity.endTime);
        LogUtil.e(punchActivity.TAG, "startTime" + punchActivity.startTime);
        LogUtil.e(punchActivity.TAG, "时间差" + yuS);

        // 一圈 18000 毫秒，换算成当前角度
        float yushu = yuS % 18000.0F;
        LogUtil.e(punchActivity.TAG, "yu" + yushu);
        // One turn is 18000 ms. For example, 22500 ms elapsed leaves 4500, giving jiaodu 90.
        punchActivity.jiaodu = yushu * 360 / 18000.0F;
        LogUtil.e(punchActivity.TAG, "jiaodu" + punchActivity.jiaodu);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        LogUtil.e(punchActivity.TAG, "动画重复");
        punchActivity.startTime_z = System.currentTimeMillis();
    }
}

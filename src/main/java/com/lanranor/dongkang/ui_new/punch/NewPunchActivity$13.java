package com.lanranor.dongkang.ui_new.punch;

import android.animation.Animator;

import com.lanranor.dongkang.utils.LogUtil;

class NewPunchActivity$13 implements Animator.AnimatorListener {

    final NewPunchActivity punchActivity;

    NewPunchActivity$13(NewPunchActivity activity) {
        this.punchActivity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtil.e(punchActivity.TAG, "动画开始");
        // startTime is set only on the first start. Later starts keep measuring from that first
        // one, and the remainder below folds the full turns away.
        if (punchActivity.startTime == 0) {
            punchActivity.startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtil.e(punchActivity.TAG, "动画结束");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtil.e(punchActivity.TAG, "动画取消");
        // The rotation is stopped through cancel, so elapsed time is measured here rather than on
        // end.
        punchActivity.endTime = System.currentTimeMillis();

        long yuS = (punchActivity.endTime - punchActivity.startTime);
        LogUtil.e(punchActivity.TAG, "endTime" + punchActivity.endTime);
        LogUtil.e(punchActivity.TAG, "startTime" + punchActivity.startTime);
        LogUtil.e(punchActivity.TAG, "时间差" + yuS);

        // 一圈 36000 毫秒，换算成当前角度
        float yushu = yuS % 36000L;
        LogUtil.e(punchActivity.TAG, "yu" + yushu);
        // One turn is 36000 ms. For example, 45000 ms elapsed leaves 9000, giving jiaodu 90.
        punchActivity.jiaodu = yushu * 360 / 36000.0F;
        LogUtil.e(punchActivity.TAG, "jiaodu" + punchActivity.jiaodu);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        LogUtil.e(punchActivity.TAG, "动画重复");
    }
}

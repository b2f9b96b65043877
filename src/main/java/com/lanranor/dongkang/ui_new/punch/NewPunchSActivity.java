/*
 * Shows NewPunchActivity's check-in screen with a second ring, im_ring_in, making one linear turn
 * every 18000 ms and repeating without end. startRing and stopRing start and cancel this inner
 * animator along with the parent's ring. InnerRingAngleListener stamps startTime_z at each start
 * and repeat; on cancel it turns the time since that stamp into an angle in the inherited jiaodu
 * field. stopRing then applies jiaodu, so the ring stays where it stopped.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.LogUtil;

/**
 * The check-in screen opened from the hosted page's habits: NewPunchActivity's screen with a
 * second, inner ring that turns twice as fast (one turn in 18000 ms, its angle worked out by
 * InnerRingAngleListener from the latest cycle).
 */
public class NewPunchSActivity extends NewPunchActivity {
    /**
     * Wall-clock ms of the inner ring's latest start or repeat; the angle on cancel is measured
     * from here.
     */
    long startTime_z;
    /**
     * Wall-clock ms of the inner ring's latest cancel.
     */
    long endTime_z;

    ImageView im_ring_in;
    ObjectAnimator innerAnimator;

    @Override
    void initView() {
        im_ring_in = $(R.id.im_ring_in);
        im_ring_in.setVisibility(android.view.View.VISIBLE);
        innerAnimator = ObjectAnimator.ofFloat(im_ring_in, "rotation", 0f, 360f);
        innerAnimator.setDuration(18000);
        innerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerAnimator.setInterpolator(new LinearInterpolator());
        // startRing and stopRing both dereference innerAnimator, so it is built here before the
        // parent's setup runs.
        innerAnimator.addListener(new InnerRingAngleListener(this));
        super.initView();
    }

    @Override
    void startRing() {
        super.startRing();
        if (!innerAnimator.isStarted()) {
            innerAnimator.start();
        }
    }

    @Override
    void stopRing() {
        super.stopRing();
        if (innerAnimator.isStarted()) {
            // ValueAnimator.cancel calls onAnimationCancel synchronously, so jiaodu already holds
            // the stop angle when the next line reads it.
            innerAnimator.cancel();
            im_ring_in.setRotation(jiaodu);
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners go first so this cancel does not recompute jiaodu while the screen is being
        // destroyed.
        innerAnimator.removeAllListeners();
        innerAnimator.cancel();
        super.onDestroy();
    }

    static class InnerRingAngleListener implements Animator.AnimatorListener {

        final NewPunchSActivity punchActivity;

        InnerRingAngleListener(NewPunchSActivity activity) {
            this.punchActivity = activity;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            LogUtil.e(punchActivity.TAG, "动画开始");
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
            // Example: 27000 ms since the stamp gives 27000 % 18000 = 9000, and 9000 * 360 / 18000
            // = 180 degrees.
            punchActivity.jiaodu = yushu * 360 / 18000.0F;
            LogUtil.e(punchActivity.TAG, "jiaodu" + punchActivity.jiaodu);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            LogUtil.e(punchActivity.TAG, "动画重复");
            // Restamping at every repeat keeps the measured time within the current turn.
            punchActivity.startTime_z = System.currentTimeMillis();
        }
    }
}

package com.lanranor.dongkang.ui_new.punch;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lanranor.dongkang.R;

/**
 * The check-in screen opened from the hosted page's habits: NewPunchActivity's screen with a
 * second, inner ring that turns twice as fast (one turn in 18000 ms, its angle worked out by
 * NewPunchSActivity$13 from the latest cycle).
 */
public class NewPunchSActivity extends NewPunchActivity {
    long startTime_z;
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
        innerAnimator.addListener(new NewPunchSActivity$13(this));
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
            innerAnimator.cancel();
            im_ring_in.setRotation(jiaodu);
        }
    }

    @Override
    protected void onDestroy() {
        innerAnimator.removeAllListeners();
        innerAnimator.cancel();
        super.onDestroy();
    }
}

package com.lanranor.dongkang.widget.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Entrance of a dialog view: it drops in from above the screen, bouncing a little at the end,
 * while fading in.
 */
public class BounceTopEnter {

    public void start(View view) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "translationY", -height, 30, -10, 0));
        set.setDuration(500);
        set.start();
    }
}

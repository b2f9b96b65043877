package com.lanranor.dongkang.widget.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Exit of a dialog view: it slides down out of the screen while fading out.
 */
public class SlideBottomExit {

    public void start(View view) {
        float height = view.getResources().getDisplayMetrics().heightPixels;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 0, height),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
        set.setDuration(500);
        set.start();
    }
}

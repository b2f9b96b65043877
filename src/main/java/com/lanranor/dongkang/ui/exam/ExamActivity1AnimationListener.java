/*
 * Animator listener that stops ExamActivity1's animationDrawable when an animation ends, but only
 * if the drawable exists and is still running.
 */
package com.lanranor.dongkang.ui.exam;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExamActivity1AnimationListener extends AnimatorListenerAdapter {
    final ExamActivity1 activity;

    ExamActivity1AnimationListener(ExamActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (activity.animationDrawable != null && activity.animationDrawable.isRunning()) {
            activity.animationDrawable.stop();
        }
    }
}

/*
 * Sets the float window's visibility once an animation finishes: VISIBLE when built with isUp
 * true, otherwise INVISIBLE, which hides the view but keeps its layout space.
 */
package com.lanranor.dongkang.media.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FloatWindowAnimatorListener extends AnimatorListenerAdapter{
    final FloatWindowHelper floatWindowHelper;
    final boolean isUp;
    FloatWindowAnimatorListener(FloatWindowHelper floatWindowHelper, boolean isUp){
        this.floatWindowHelper = floatWindowHelper;
        this.isUp = isUp;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        floatWindowHelper.windowSystemAlert.setVisibility(isUp ? View.VISIBLE : View.INVISIBLE);
    }
}

/*
 * Removes the animated view from WaterView when its animation ends, so a finished view leaves the
 * layout.
 */
package com.lanranor.dongkang.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class WaterViewRemoveViewListener extends AnimatorListenerAdapter {
    final View view;
    final WaterView waterView;

    WaterViewRemoveViewListener(WaterView waterView, View view) {
        this.waterView = waterView;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {// 动画结束时回收控件
        waterView.removeView(this.view);
    }
}

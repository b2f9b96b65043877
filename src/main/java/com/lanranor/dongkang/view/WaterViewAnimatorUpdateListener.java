/*
 * Moves one view frame by frame on a straight path and fades it, pushing alpha, y and x to
 * WaterView.setViewProperty. When the animated x equals the start x, the view sits at its start y
 * and is fully opaque. When the animated x is 0, it reaches maxY with alpha 0.
 */
package com.lanranor.dongkang.view;

import android.animation.ValueAnimator;
import android.view.View;

class WaterViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final float x;// 控件的x坐标
    final float y;// 控件的y坐标
    final View view;

    final WaterView waterView;

    WaterViewAnimatorUpdateListener(WaterView waterView, float x, float y, View view) {
        this.waterView = waterView;
        this.x = x;
        this.y = y;
        this.view = view;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Frames are ignored once WaterView flags the animation as cancelled.
        if (waterView.isCancelAnimtion) {
            return;
        }
        float currentx = (float) valueAnimator.getAnimatedValue();// 当前的x坐标
        // 根据当前的x坐标算出对应的y坐标，maxY是到达顶点时的y
        float currenty = this.y + (waterView.maxY - this.y) * (this.x - currentx) / this.x;
        float alpha = currentx / this.x;// 透明度与当前x坐标成正比
        waterView.setViewProperty(this.view, alpha, currenty, currentx);
    }
}

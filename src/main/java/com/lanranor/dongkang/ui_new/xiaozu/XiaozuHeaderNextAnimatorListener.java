package com.lanranor.dongkang.ui_new.xiaozu;

import android.animation.Animator;
import android.view.View;

/**
 * Second animation stage. When it ends, it appends objName to objs, refreshes the list, hides the
 * moving avatar and schedules message 0 after sendTime.
 */
class XiaozuHeaderNextAnimatorListener implements XiaozuHeaderHandler.OnAnimatorListener {

    final XiaozuHeaderAnimatorListener outer;

    XiaozuHeaderNextAnimatorListener(XiaozuHeaderAnimatorListener xiaozuHeaderAnimatorListener) {
        this.outer = xiaozuHeaderAnimatorListener;
    }

    @Override
    public void onAnimationEnd(Animator animation, String objName) {
        outer.handler.objs.add(objName);
        outer.handler.mAdapter.notifyDataSetChanged();
        outer.handler.im_touxiang_2.setVisibility(View.INVISIBLE);
        outer.handler.mHandler.sendEmptyMessageDelayed(0, XiaozuHeaderHandler.sendTime);
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

}

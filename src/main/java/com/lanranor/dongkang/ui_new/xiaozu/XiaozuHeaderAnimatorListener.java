package com.lanranor.dongkang.ui_new.xiaozu;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.utils.DensityUtil;

/**
 * First animation stage. When it ends, it hides the first avatar and shows im_touxiang_2. It then
 * moves im_touxiang_2 from 0 to 30 dp using objs2 at index show, with the second stage chained on.
 */
class XiaozuHeaderAnimatorListener implements Animator.AnimatorListener {

    final ImageView im_touxiang;
    final  XiaozuHeaderHandler handler;

    XiaozuHeaderAnimatorListener(XiaozuHeaderHandler handler, ImageView im_touxiang) {
        this.handler = handler;
        this.im_touxiang = im_touxiang;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        im_touxiang.setVisibility(View.INVISIBLE);
        handler.im_touxiang_2.setVisibility(View.VISIBLE);
        handler.startAnimatorMobile(handler.im_touxiang_2, handler.objs2.get(handler.show), 0, DensityUtil.dp2px(App.getContext(), 30), new XiaozuHeaderNextAnimatorListener(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}

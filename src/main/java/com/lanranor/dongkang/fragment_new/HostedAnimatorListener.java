/*
 * Logs each animation lifecycle event (start, end, cancel, repeat) through LogUtil at error level,
 * tagged with the owning fragment's TAG. It changes no state and drives no other behaviour.
 */
package com.lanranor.dongkang.fragment_new;

import android.animation.Animator;

import com.lanranor.dongkang.utils.LogUtil;

/**
 * 托管
 */
class HostedAnimatorListener implements Animator.AnimatorListener {

    /**
     * This class uses the fragment only to read its TAG for log output.
     */
    final HostedFragment_20190710 fragment;

    HostedAnimatorListener(HostedFragment_20190710 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        LogUtil.e(fragment.TAG,"动画开始");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LogUtil.e(fragment.TAG,"动画结束");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        LogUtil.e(fragment.TAG,"动画取消");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        LogUtil.e(fragment.TAG,"动画重复");
    }
}

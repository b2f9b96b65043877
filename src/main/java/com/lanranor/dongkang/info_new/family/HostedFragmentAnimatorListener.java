/*
 * Logs each stage of an animation (start, end, cancel, repeat) under the hosting fragment's TAG,
 * and does nothing else with the animator.
 */
package com.lanranor.dongkang.info_new.family;

import android.animation.Animator;

import com.lanranor.dongkang.utils.LogUtil;

class HostedFragmentAnimatorListener implements Animator.AnimatorListener {
    /**
     * Held only so each callback can read its TAG.
     */
    final HostedFragment_20201110 fragment;

    HostedFragmentAnimatorListener(HostedFragment_20201110 fragment) {

        this.fragment = fragment;
    }
    @Override
    public void onAnimationStart(Animator animator) {
        LogUtil.e(fragment.TAG,"动画开始");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        LogUtil.e(fragment.TAG,"动画结束");
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        LogUtil.e(fragment.TAG,"动画取消");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        LogUtil.e(fragment.TAG,"动画重复");
    }
}

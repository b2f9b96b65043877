/*
 * Wraps a view click listener so that clicks arriving within a minimum gap of the last accepted
 * click are dropped. Only accepted clicks reach onNoDoubleClick.
 */
package com.lanranor.dongkang.listener;

import android.view.View;

import com.lanranor.dongkang.utils.LogUtil;

import java.util.Calendar;

/**
 * 防止重复点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    //默认间隔800毫秒
    private int MIN_CLICK_DELAY_TIME = 800;
    /**
     * Time of the last accepted click. Starting at 0 lets the first click always pass.
     */
    private long lastClickTime = 0;

    public NoDoubleClickListener() {
    }

    /**
     * The delay is in milliseconds. With 0, every click with a later timestamp passes.
     */
    public NoDoubleClickListener(int delay) {
        this.MIN_CLICK_DELAY_TIME = delay;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        LogUtil.e("点击c=",""+currentTime);
        LogUtil.e("点击l=",""+lastClickTime);
        LogUtil.e("点击m=",""+MIN_CLICK_DELAY_TIME);

        // The comparison is strict. With the 800 ms default, a click exactly 800 ms after the last
        // accepted one is dropped and one at 801 ms passes. Rejected clicks do not move
        // lastClickTime.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        } else {
            LogUtil.e("重复点击了",""+currentTime);
        }

    }

    public abstract void onNoDoubleClick(View v);
}

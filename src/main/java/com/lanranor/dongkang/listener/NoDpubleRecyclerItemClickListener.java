/*
 * Applies the same 1000 ms click filter to RecyclerArrayAdapter item clicks and passes only the
 * position on to onNoDoubleClick.
 */
package com.lanranor.dongkang.listener;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 防止重复点击
 */
public abstract class NoDpubleRecyclerItemClickListener implements
        RecyclerArrayAdapter.OnItemClickListener {
    //默认间隔1000毫秒
    private int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public NoDpubleRecyclerItemClickListener() {
        this.MIN_CLICK_DELAY_TIME = 1000;
    }
    @Override
    public void onItemClick(int position) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict, so a click exactly 1000 ms after the last accepted one is
        // dropped. Rejected clicks leave lastClickTime unchanged.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(position);
        }
    }

    public abstract void onNoDoubleClick(int position);
}

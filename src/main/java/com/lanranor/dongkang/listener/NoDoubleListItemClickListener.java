/*
 * Filters list item clicks so that a click within the delay of the last accepted one is ignored
 * before onNoDoubleClick sees it.
 */
package com.lanranor.dongkang.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * 防止重复点击
 */
public abstract class NoDoubleListItemClickListener implements AdapterView.OnItemClickListener {
    //默认间隔1000毫秒
    private int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * There is one timestamp per listener, not per item, so a fast tap on a different row is
     * dropped too.
     */
    private long lastClickTime = 0;

    public NoDoubleListItemClickListener() {
        this.MIN_CLICK_DELAY_TIME = 1000;
    }

    public NoDoubleListItemClickListener(int delay) {
        this.MIN_CLICK_DELAY_TIME = delay;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        // With the 1000 ms default, a click at exactly 1000 ms is dropped and one at 1001 ms
        // passes. Dropped clicks are not logged and leave lastClickTime unchanged.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(parent, view, position, id);
        }
    }

    public abstract void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id);
}

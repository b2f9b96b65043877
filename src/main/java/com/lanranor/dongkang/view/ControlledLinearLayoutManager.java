/*
 * A LinearLayoutManager, never reversed, whose horizontal scrolling a flag can veto. The setter
 * returns the manager so the call can be chained when setting up a RecyclerView.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose horizontal scrolling can be switched off.
 */
public class ControlledLinearLayoutManager extends LinearLayoutManager {

    private boolean horizontalScroll = true;

    public ControlledLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public ControlledLinearLayoutManager setHorizontalScroll(boolean horizontalScroll) {
        this.horizontalScroll = horizontalScroll;
        return this;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both conditions must hold: the flag can only switch scrolling off for a horizontal
        // orientation and can never switch it on for a vertical one.
        return horizontalScroll && super.canScrollHorizontally();
    }
}

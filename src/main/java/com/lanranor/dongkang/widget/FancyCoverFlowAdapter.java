/*
 * Routes getView to the abstract getCoverFlowItem; getView is final, so subclasses build or reuse
 * each cover only there, with the reusable view passed straight through.
 */
package com.lanranor.dongkang.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow: subclasses make each cover in getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View reusableView, ViewGroup viewGroup) {
        return getCoverFlowItem(position, reusableView, viewGroup);
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup viewGroup);
}

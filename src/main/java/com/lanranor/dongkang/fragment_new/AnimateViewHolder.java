/*
 * Declares hooks a ViewHolder implements to prepare and run its own add and remove animations,
 * reporting progress to the ViewPropertyAnimatorListener it is given.
 */
package com.lanranor.dongkang.fragment_new;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

public interface AnimateViewHolder {
    void preAnimateAddImpl(RecyclerView.ViewHolder viewHolder);

    void preAnimateRemoveImpl(RecyclerView.ViewHolder viewHolder);

    void animateRemoveImpl(RecyclerView.ViewHolder viewHolder, ViewPropertyAnimatorListener listener);

    void animateAddImpl(RecyclerView.ViewHolder viewHolder, ViewPropertyAnimatorListener listener);
}

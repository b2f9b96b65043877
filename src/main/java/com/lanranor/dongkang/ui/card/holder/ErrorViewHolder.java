/*
 * Wraps an item view without looking up any child views, so binding code has nothing to fill in.
 */
package com.lanranor.dongkang.ui.card.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ErrorViewHolder extends RecyclerView.ViewHolder {
    public ErrorViewHolder(View itemView) {
        super(itemView);
    }
}

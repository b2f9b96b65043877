/*
 * Gives every item space pixels of left and bottom offset, dropping the left offset for positions
 * divisible by items.
 */
package com.lanranor.dongkang.ui_new.health_library;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 设置item的左边和底部间距，每行第一个item左边不留间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private int space,items;

	public SpaceItemDecoration(int space,int items) {
		this.space = space;
		this.items=items;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = space;
		outRect.bottom= space;
		// With items 3, positions 0, 3 and 6 get a left offset of 0.
		if (parent.getChildLayoutPosition(view) % items == 0) {
			outRect.left = 0;
		}
	}
}

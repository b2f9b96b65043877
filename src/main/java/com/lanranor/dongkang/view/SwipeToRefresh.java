/*
 * Narrows SwipeRefreshLayout's pull-to-refresh check to a content view supplied through
 * setContentView. A refresh gesture starts only when that view reports it cannot scroll further
 * up.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class SwipeToRefresh extends SwipeRefreshLayout
{
	public SwipeToRefresh(Context context)
	{
		super(context);
	}

	public SwipeToRefresh(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private View contentView;

	public void setContentView(View v)
	{
		contentView = v;
	}

	@Override
	public boolean canChildScrollUp()
	{
		// Below Ice Cream Sandwich, a list counts as scrolled when its first visible item is past
		// 0 or its first child's top lies above the top padding. Other views also count as
		// scrolled when scrollY is positive.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			if (contentView instanceof AbsListView)
			{
				final AbsListView absListView = (AbsListView) contentView;
				return absListView.getChildCount() > 0
						&&
						(
								absListView.getFirstVisiblePosition() > 0
										||
										absListView.getChildAt(0)
												.getTop() < absListView.getPaddingTop());
			} else
			{
				return ViewCompat.canScrollVertically(contentView, -1) ||
						contentView.getScrollY() > 0;
			}
		} else
		{
			// A direction of -1 asks whether the view can scroll toward its top.
			return ViewCompat.canScrollVertically(contentView, -1);
		}
	}


}

/*
 * A ViewPager whose page changes never animate: both setCurrentItem overloads pass false to the
 * parent and ignore any smooth-scroll flag.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class TeamViewPager extends ViewPager
{

	public TeamViewPager(Context context)
	{
		super(context);
	}

	public TeamViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int pos, boolean sooth)
	{
		super.setCurrentItem(pos, false);
	}

	@Override
	public void setCurrentItem(int pos)
	{
		super.setCurrentItem(pos, false);
	}
}

package com.lanranor.dongkang.ui.exam.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanranor.dongkang.utils.LogUtil;

/**
 * 自定义  viewpager 屏蔽 MOVE 事件，禁止手指左右滑动翻页
 */

public class ExamViewPager extends ViewPager {
    private boolean[] scrollArr  = new boolean[200];

    private int position;

    public ExamViewPager(Context context) {
        super(context);
    }

    public ExamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touches still reach the children, but ViewPager never intercepts or handles them, so pages
     * change only through setCurrentItem, for example on the keyboard's Done key, and taps on
     * children keep working.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Only stores and logs the value; paging never reads it here.
     */
    public void setPosition(int position){
        this.position = position;
        LogUtil.e("setPosition ==",""+position);
    }
    public  int getPosition(){
        return position;
    }
}

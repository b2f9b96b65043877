/*
 * Places children left to right and wraps to a new row when the next child, margins included,
 * would exceed the width. onMeasure uses this rule to compute a content-sized width and height
 * when the parent does not give an exact size. onLayout splits the children into rows again,
 * stores each row's views and height in two index-aligned lists, and then positions every row
 * under the one before. Every child's layout params are cast to MarginLayoutParams.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ZFlowLayout extends ViewGroup {

    /**
     * Rebuilt on every onLayout. Entry i of each list describes the same row.
     */
    private List<List<View>> mAllChildViews = new ArrayList<List<View>>();//记录所有行的view
    private List<Integer> mLineHeight = new ArrayList<Integer>(); //记录每行的高度

    public ZFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZFlowLayout(Context context) {
        this(context, null);
    }

    //测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //获得它的父容器为它设置的测量模式和大小
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        //wrap_content
        int width = 0;
        int height = 0;

        //记录每一行的宽度和高度
        int lineWidth = 0;
        int lineHeight = 0;

        // Example: sizeWidth 300 and child widths 120, 120 and 100 fit 240 on the first row, and
        // 100 wraps to a second row, giving width 240.
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            //测量每一个child的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            //获得LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //得到child的宽和高
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //换行
            if (lineWidth + childWidth > sizeWidth) {
                width = Math.max(width, lineWidth); //记录行宽
                lineWidth = childWidth;//另起一行，新起一行的宽为当前子view的宽
                height += lineHeight;//叠加行高
                lineHeight = childHeight;//另起一行，新起一行的高为当前子view的高

            } else {//未换行
                lineWidth += childWidth; //叠加行宽
                lineHeight = Math.max(lineHeight, childHeight);//叠加高度
            }

            //处理最后一个控件
            if (i == cCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        // The size set by super is replaced next: only EXACTLY uses the parent's size, and other
        // modes use the computed content size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //wrap_content
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth :
                        width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight :
                        height);
    }

    //摆放子view从左到右，从上到下
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mAllChildViews.clear();//由于onlayout方法可能被重复调用，所以要清空前面摆放的
        mLineHeight.clear();

        // Rows here break at the view's laid-out width, not at the measure spec size.
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;

        //记录当前行的view
        List<View> lineViews = new ArrayList<View>();

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams)
                    child.getLayoutParams();
            //得到子view的宽和高
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            //如果需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp
                    .rightMargin > width) {
                //记录LineHeight
                mLineHeight.add(lineHeight);
                //记录当前行的Views
                mAllChildViews.add(lineViews);

                //重置行宽和行高
                lineWidth = 0;
                // If a first child is wider than the view, an empty row of height 0 is closed
                // before it.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;

                //重置记录每行的view
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp
                    .topMargin + lp.bottomMargin);
            lineViews.add(child);
        }

        //最后一行记录一下
        mLineHeight.add(lineHeight);
        mAllChildViews.add(lineViews);

        //布局子view
        int left = 0;
        int top = 0;
        //得到总行数
        int lineCount = mAllChildViews.size();
        for (int i = 0; i < lineCount; i++) {
            //每一行所有的views
            lineViews = mAllChildViews.get(i);
            //当前行的最大高度
            lineHeight = mLineHeight.get(i);

            //遍历所有子view布局
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);

                // GONE children are skipped only here. The row splitting above still counted their
                // measured width.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams)
                        child.getLayoutParams();
                //计算childView的left,top,right,bottom
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc +  child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);
                // Each child advances by its full margin box, matching the width used when
                // splitting rows.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = 0;
            // The next row starts below the tallest margin box of this row.
            top += lineHeight;
        }



    }
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, with their layout margins read, so
        // the casts in onMeasure and onLayout succeed.
        return new MarginLayoutParams(getContext(), attrs);
    }

}

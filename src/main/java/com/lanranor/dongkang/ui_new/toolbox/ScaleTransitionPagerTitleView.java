/*
 * A MagicIndicator pager title that keeps the parent's colour transition and also switches to bold
 * when its tab is entered and back to normal when it is left.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * Defaults to 0.9 and can be read or changed through getMinScale and setMinScale.
     */
    private float mMinScale = 0.9f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { // 实现颜色渐变
        super.onEnter(index, totalCount, enterPercent, leftToRight);

        // The typeface changes on every enter callback, whatever the enterPercent, so bolding is
        // immediate rather than gradual.
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

}

package com.lanranor.dongkang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sleep bar of the band screens; draws like MySleepLevelView.
 */
public class MySleepLevelView2 extends MySleepLevelView {

    public MySleepLevelView2(Context context) {
        super(context);
    }

    public MySleepLevelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface Interf extends MySleepLevelView.Interf {
    }
}

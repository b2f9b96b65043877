package com.lanranor.dongkang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that ends text cut off by its line limit with "…", so callers can tell from its layout
 * whether it was cut.
 */
public class DianTextView extends TextView {

    public DianTextView(Context context) {
        this(context, null);
    }

    public DianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}

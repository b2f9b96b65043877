/*
 * A TextView that loads a TTF font from the app assets and applies it as its typeface. Every
 * constructor leads to the three-argument one, so each instance does this once.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class XinFontTextView extends TextView {
    public XinFontTextView(Context context) {
        this(context, null);
    }

    public XinFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XinFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Loads the font file again for each new instance.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/hanyixihangkai.ttf");
        setTypeface(typeface);
    }
}

/*
 * Builds its card in code with no layout file: three equal columns side by side, the first with
 * the icon above the type name, the other two with a large green figure above a small grey
 * caption. The constructor creates every child view once and keeps it in a final field; the
 * setters only change those views' content.
 */
package com.lanranor.dongkang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One card of the expert's management page: an icon and a type name on the left, two figures
 * with their captions on the right. The setters return the item, so they chain.
 */
public class ManageItem extends LinearLayout {

    private final ImageView ivTypeIcon;
    private final TextView tvTypeName;
    private final TextView tvNum1;
    private final TextView tvType1;
    private final TextView tvNum2;
    private final TextView tvType2;

    public ManageItem(Context context) {
        this(context, null);
    }

    public ManageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp turned into pixels, e.g. 24 px at density 2; the cast drops any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout type = column(context);
        ivTypeIcon = new ImageView(context);
        type.addView(ivTypeIcon);
        tvTypeName = text(context, type, 14, 0xFF333333);
        // Width 0 with weight 1 on each of the three columns splits the card's width evenly,
        // whatever text they hold.
        addView(type, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout first = column(context);
        tvNum1 = text(context, first, 18, 0xFF2FC27D);
        tvType1 = text(context, first, 12, 0xFF999999);
        addView(first, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout second = column(context);
        tvNum2 = text(context, second, 18, 0xFF2FC27D);
        tvType2 = text(context, second, 12, 0xFF999999);
        addView(second, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private static LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        return column;
    }

    /**
     * Adds the new TextView to parent before returning it, so callers only keep the reference; the
     * size is taken in scaled pixels.
     */
    private static TextView text(Context context, LinearLayout parent, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        parent.addView(tv);
        return tv;
    }

    /**
     * Takes a drawable resource id; every setter returns this, so calls chain.
     */
    public ManageItem setIvTypeIcon(int resId) {
        ivTypeIcon.setImageResource(resId);
        return this;
    }

    public ManageItem setTvTypeName(String text) {
        tvTypeName.setText(text);
        return this;
    }

    public ManageItem setTvNum1(String text) {
        tvNum1.setText(text);
        return this;
    }

    public ManageItem setTvType1(String text) {
        tvType1.setText(text);
        return this;
    }

    public ManageItem setTvNum2(String text) {
        tvNum2.setText(text);
        return this;
    }

    public ManageItem setTvType2(String text) {
        tvType2.setText(text);
        return this;
    }
}

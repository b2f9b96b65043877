/*
 * Builds a vertical, centered tile with a 60dp icon above a title of at most two lines, filled
 * from a PopMenuItem by setPopMenuItem. The view listens to its own touches. A press scales it up
 * to 1.2 times over 80 ms, and a release or cancel scales it back to 1. Because the touch handler
 * returns false, the event still passes on to the view's own touch and click handling.
 */
package com.lanranor.dongkang.ui_new.pathmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

public class PopSubView extends LinearLayout implements View.OnTouchListener {

    /**
     * Scale applied on press: 1.2 grows the tile by a fifth, so a 60dp icon appears 72dp wide.
     */
    private static final float factor = 1.2F;
    private ImageView iv_menu_icon;
    private TextView tv_menu_title;

    public PopSubView(Context context) {
        this(context, null);
    }

    public PopSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iv_menu_icon = new ImageView(context);
        iv_menu_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is a fixed 60dp square converted to pixels, and FIT_XY stretches any image to
        // fill it without keeping its aspect ratio.
        int i = DensityUtil.dp2px(context, 60f);
        LayoutParams iconParams = new LayoutParams(i, i);
        addView(iv_menu_icon, iconParams);

        tv_menu_title = new TextView(context);
        tv_menu_title.setMaxLines(2);
        tv_menu_title.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_menu_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_menu_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv_menu_title.setTextColor(ContextCompat.getColor(context, R.color.char_color_525252));
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtil.dp2px(context, 10f);
        addView(tv_menu_title, titleParams);

        setOnTouchListener(this);
    }

    public void setPopMenuItem(PopMenuItem item) {
        tv_menu_title.setText(item.name);
        // imgType 0 loads the drawable resId; any other value, as set by the String constructor,
        // passes img to ImageUtil instead.
        if (item.imgType == 0) {
            iv_menu_icon.setImageResource(item.resId);
        } else {
            ImageUtil.showPathCircle(iv_menu_icon, item.img);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scaleViewAnimation(this, factor);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scaleViewAnimation(this, 1);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs after the scale animation starts.
        return false;
    }

    /**
     * Animates both axes to an absolute target scale rather than multiplying the current one, so
     * repeated presses never compound, and 80 ms keeps the feedback quick.
     */
    private void scaleViewAnimation(View v, float value) {
        LogUtil.e("scaleViewAnimation 缩放动画", value + "");
        v.animate()
                //宽度变为原来的value倍
                .scaleX(value)
                //高度变为原来的value倍
                .scaleY(value)
                .setDuration(80)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        LogUtil.e("缩放动画 ", "结束了");
                    }
                })
                .start();
    }
}

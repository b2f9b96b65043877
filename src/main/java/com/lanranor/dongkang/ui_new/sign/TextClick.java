/*
 * A ClickableSpan that forwards clicks to an OnTextClick callback and draws its text in a fixed
 * color with no underline. SignPayActivity uses it for the agreement title.
 */
package com.lanranor.dongkang.ui_new.sign;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 点击文字的响应状态
 */

public class TextClick extends ClickableSpan {

    private Activity mActivity;

    OnTextClick onTextClick;

    public TextClick(Activity activity,OnTextClick onTextClick) {
        this.onTextClick=onTextClick;
        mActivity=activity;
    }


    @Override

    public void onClick(View view) {
        // With a null callback, the click is silently ignored.
        if (onTextClick!=null){
            onTextClick.onClick();
        }


    }

    public interface OnTextClick{
        void onClick();

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#f5a101"));
    }
}

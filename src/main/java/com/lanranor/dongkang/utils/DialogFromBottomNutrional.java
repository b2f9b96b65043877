/*
 * Dialog in the shared dialog style that, whenever content is set through either setContentView
 * override, moves its window to the bottom edge at full width and content height and applies the
 * dataDialogWindowAnim window animation.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lanranor.dongkang.R;

/**
 * A dialog that rises from the bottom of the screen, full width; the caller sets its content.
 */
public class DialogFromBottomNutrional extends Dialog {

    public DialogFromBottomNutrional(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        toBottom();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        toBottom();
    }

    private void toBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Width fills the screen; height follows the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dataDialogWindowAnim);
    }
}

/*
 * Builds a subscription confirmation on an AlertDialog that names the course and offers two
 * payment text views plus a cancel view. Callers attach handlers to the payment views through the
 * public fields. show() replaces the dialog's content with the inflated layout and then sets a
 * window animation.
 */
package com.lanranor.dongkang.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogPay {
    private Dialog dialog;
    public TextView subject;
    public LinearLayout layout;
    public TextView tv_zhb;
    public TextView tv_wx;
    public TextView tv_cancel;

    public MyDialogPay(Context context, String bookMsg) {
        dialog = new AlertDialog.Builder(context).create();

        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_pay, null);

        subject = (TextView) layout.findViewById(R.id.subject);

        tv_zhb = (TextView) layout.findViewById(R.id.tv_zhb);
        tv_wx = (TextView) layout.findViewById(R.id.tv_wx);
        tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        // bookMsg is placed between the title brackets as given; a null value shows as the text
        // "null" through string concatenation.
        subject.setText("你将订阅《" +bookMsg + "》课程，订阅后不支持退订、转让，请再次确认");

        // Cancel only hides the dialog and reports nothing to the caller.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 可否通过点击Dialog以外取消Dialog
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * Delegates to the two-argument constructor first, so subject exists before its size is set.
     * textSize uses setTextSize's default unit, scaled pixels.
     */
    public MyDialogPay(Context context, String bookMsg, int textSize) {
        this(context, bookMsg);
        subject.setTextSize(textSize);
    }

    public void setLeft() {
        if (subject != null) {
            subject.setGravity(Gravity.LEFT);
        }
    }

    public void show() {
        // Reset to false on every show; call setCanceledOnTouchOutside after show to allow outside
        // taps.
        dialog.setCanceledOnTouchOutside(false);
        // show() must come before setContentView, because an AlertDialog installs its own content
        // when it is first shown and would replace a view set earlier.
        dialog.show();
        // 在dialog.show()后面加下面的东西
        dialog.getWindow().setContentView(layout);

        // 设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}

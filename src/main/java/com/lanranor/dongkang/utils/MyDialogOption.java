/*
 * Builds a dialog holding four option text views, which callers reach through the public fields to
 * attach their own click handling. This class itself only creates, shows and hides the dialog.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogOption {
    private Dialog dialog;
    public TextView tv_modify;
    public TextView tv_del;
    public TextView tv_look_data;
    public TextView tv_setting;
    /**
     * Inflated once with no parent and reused as the window content on each show.
     */
    View layout;

    public MyDialogOption(Context context) {
        dialog = new Dialog(context, R.style.dialog);
        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_option, null);
        tv_modify = (TextView) layout.findViewById(R.id.tv_modify);
        tv_del = (TextView) layout.findViewById(R.id.tv_del);
        tv_look_data = (TextView) layout.findViewById(R.id.tv_look_data);
        tv_setting = (TextView) layout.findViewById(R.id.tv_setting);
    }

    /**
     * 可否通过点击Dialog以外取消Dialog
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        // Each show turns tap-outside closing back on and overrides an earlier
        // setCanceledOnTouchOutside(false), so change it after show instead.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(layout);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

}

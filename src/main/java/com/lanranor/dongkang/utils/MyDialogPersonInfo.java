/*
 * Shows a profile dialog on an AlertDialog with a circular avatar, a name, an info text and an OK
 * view that closes it. The constructor sets every value. show() puts the layout into the window
 * after the dialog is up.
 */
package com.lanranor.dongkang.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogPersonInfo {
    private Dialog dialog;

    public TextView subject;
    public View layout;
    public TextView btnOK;
    public TextView tv_name;
    public ImageView im_avatar;

    public MyDialogPersonInfo(Context context, String avatar, String name, String info) {

        dialog = new AlertDialog.Builder(context).create();
        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_person_info, null);
        subject = (TextView) layout.findViewById(R.id.subject);
        im_avatar = (ImageView) layout.findViewById(R.id.im_avatar);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        tv_name = (TextView) layout.findViewById(R.id.tv_name);
        subject.setText(info);
        tv_name.setText(name);
        // avatar is passed to ImageUtil.showCircle unchanged, and that helper loads it into the
        // round image.
        ImageUtil.showCircle(im_avatar, avatar);
        // OK only closes the dialog; no result is reported.
        btnOK.setOnClickListener(new View.OnClickListener() {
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

    public void setLeft() {
        if (subject != null) {
            subject.setGravity(Gravity.LEFT);
        }
    }

    public void show() {
        // Outside taps close this dialog, and every show resets that setting to true.
        dialog.setCanceledOnTouchOutside(true);
        // The content is set after show so that it replaces what the AlertDialog installs when
        // first shown.
        dialog.show();
        // 在dialog.show()后面加下面的东西
        dialog.getWindow().setContentView(layout);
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

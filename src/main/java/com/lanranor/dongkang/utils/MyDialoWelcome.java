/*
 * Builds a full-screen welcome dialog that cannot be cancelled; its only way out is the OK text,
 * which calls the caller's listener and then dismisses. The layout is inflated in the constructor
 * but attached only in show().
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.view.CommonDialog;

public class MyDialoWelcome {
    public TextView tv_ok;
    public Dialog dialog;
    public View layout;


    public MyDialoWelcome(Activity context, final OnOkListener onOkListener) {
        dialog = new CommonDialog(context, R.style.dialog);
        layout = LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_welcome, null);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // onOk runs before dismiss, so the listener still sees the dialog open.
        tv_ok=(TextView)layout.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onOkListener.onOk();
                dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
        // Content is attached after show, so the dialog's window uses the inflated layout. The
        // back key and outside touches are disabled, which leaves tv_ok as the only exit.
        dialog.getWindow().setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnOkListener{
        void onOk();
    }
}

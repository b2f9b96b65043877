/*
 * Shows a closable confirmation dialog that reports when it closes. show attaches the layout and
 * turns off normal cancel. It routes both the back key and the close icon through dismiss, which
 * hides the dialog and then calls ondismiss on the listener passed to show.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * 已提交问题
 */

public class MyDialogMRQuestionOK {
    private Dialog dialog;
    private View layout;
    private TextView tv_com;
    private ImageView im_close;

    public MyDialogMRQuestionOK(Activity context) {
        dialog = new Dialog(context, R.style.dialog);//加载dialog布局
        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_mr_question_ok, null);
        im_close = (ImageView) layout.findViewById(R.id.im_close);
        tv_com = (TextView) layout.findViewById(R.id.tv_com);
    }

    public void show(final OnListener onListener) {
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {	  //按下“返回键”
                    // Because of setCancelable(false), back cannot cancel the dialog by itself, so
                    // this path is how back closes it.
                    dismiss(onListener);
                }
                return false;
            }
        });//返回键

        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(onListener);

            }
        });
    }

    /**
     * Needs a non-null listener; the dialog is dismissed before the callback runs.
     */
    public void dismiss(OnListener onListener) {
        dialog.dismiss();
        onListener.ondismiss();
    }

    public interface OnListener {
        void ondismiss();
    }
}

/*
 * Wraps a Dialog with a title, a message and cancel/OK buttons from its own layout. Constructors
 * set the message, an optional title and the message text size. Here the listener is passed to
 * show rather than stored, and each button dismisses first and then calls it. The context must be
 * an Activity, because show casts it to check whether it is finishing.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyDialogDataUp {
    private Context context;
    private Dialog dialog;
    public TextView subject;
    public TextView tv_title;
    public TextView btnCancel;
    public TextView btnOK;
    public RelativeLayout layout;

    public MyDialogDataUp(Context context, String subjectStr) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_data_up, null);
        subject = (TextView) layout.findViewById(R.id.subject);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        tv_title = (TextView) layout.findViewById(R.id.tv_title);

        subject.setText(subjectStr);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * size goes to TextView.setTextSize, which reads it as scaled pixels (sp).
     */
    public MyDialogDataUp(Context context, String subjectStr, int size) {
        this(context, subjectStr);
        subject.setTextSize(size);
    }

    public MyDialogDataUp(Context context, String title, String subjectStr) {
        this(context, subjectStr);
        tv_title.setText(title);
    }

    public MyDialogDataUp(Context context, String title, String subjectStr, int size) {
        this(context, subjectStr, size);
        tv_title.setText(title);
    }

    /**
     * 设置内容文字为左对齐显示
     */
    public void setLeft() {
        // subject is assigned in every constructor, so this check only matters if a caller clears
        // the public field.
        if (subject != null) {
            subject.setGravity(Gravity.LEFT);
        }

    }

    public interface OnDialogListener {

        void onDismiss();

        void onClick();

    }


    /**
     * onDialogListener must be non-null, because both buttons call it without a check. Returns
     * without showing when the Activity is finishing. Outside taps never cancel, which overrides
     * any earlier setCanceledOnTouchOutside.
     */
    public void show(final OnDialogListener onDialogListener) {

        Window window = dialog.getWindow();
        if (((Activity) context).isFinishing()) {
            return;
        }

        window.setDimAmount(0.3f);
        window.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        btnCancel.setOnClickListener(new NoDoubleClickListener(1000) {

            @Override
            public void onNoDoubleClick(View v) {

                // Dismissed before onDismiss is called, so the listener can only react and cannot
                // keep the dialog open.
                dismiss();
                onDialogListener.onDismiss();
            }
        });

        btnOK.setOnClickListener(new NoDoubleClickListener(1000) {

            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                onDialogListener.onClick();

            }
        });

    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean touch) {
        dialog.setCanceledOnTouchOutside(touch);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }


}

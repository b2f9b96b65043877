/*
 * Wraps a Dialog with a title, a message and cancel/OK buttons from its own layout, using
 * MyDialog.OnDialogListener for callbacks. The second constructor adds an icon drawn to the left
 * of the title. show dims the background, sets the content and turns off cancel on outside taps.
 * It also wires both buttons to dismiss first and then notify the optional listener. The context
 * must be an Activity, because show casts it.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyDialogDare {
    private Context context;
    private Dialog dialog;
    public TextView subject;
    public TextView  tv_title;
    public TextView  btnCancel;
    public TextView  btnOK;
    public RelativeLayout layout;

    public MyDialogDare(Context context, String subjectStr) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_dare, null);
        subject = (TextView) layout.findViewById(R.id.subject);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        tv_title = (TextView) layout.findViewById(R.id.tv_title);

        subject.setText(subjectStr);
    }

    public MyDialogDare(Context context, String title, int iconRes, String subjectStr) {
        this(context, subjectStr);
        tv_title.setText(title);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height first. iconRes must resolve to a drawable for setBounds to be
        // reached.
        Drawable top = ContextCompat.getDrawable(context, iconRes);
        top.setBounds(0,0,top.getMinimumWidth(),top.getMinimumHeight());
        tv_title.setCompoundDrawables(top,null,null,null);
    }

    /**
     * Applies straight to the dialog, so it works before or after show.
     */
    public void setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
    }

    /**
     * Only the cancel and OK buttons report to this listener; back-press dismissals do not.
     */
    MyDialog.OnDialogListener onDialogListener;

    public void show() {

        Window window = dialog.getWindow();
        if(((Activity)context).isFinishing()) {
            return;
        }

        window.setDimAmount(0.3f);
        window.setContentView(layout);
        // Set on every show, so an earlier setCanceledOnTouchOutside(true) is overridden.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        btnCancel.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // The dialog is dismissed before the listener runs, so the callback cannot keep it
                // open.
                dismiss();
                if(onDialogListener!=null){
                    onDialogListener.onDismiss();
                }
            }
        });

        btnOK.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
                if(onDialogListener!=null){
                    onDialogListener.onClick();
                }

            }
        });

    }
    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean touch){
        dialog.setCanceledOnTouchOutside(touch);
    }

    public boolean isShowing(){
        return dialog.isShowing();
    }

    public void setOnDialogListener(MyDialog.OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }
}

/*
 * Shows a full-screen dialog with a text message and a close icon. The constructor sizes the
 * window, inflates the layout, sets the text and binds the close icon to dismiss the dialog and
 * then notify the optional listener. show attaches the layout with dim and animation and turns off
 * outside-touch cancel.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * 健康档案的关于说明
 */
public class MyDialogMsg {


    private Context context;
    private Dialog dialog;
    private RelativeLayout layout;
    private TextView tv_content;
    private ImageView im_cha;
    OnDialogListener onDialogListener;

    public MyDialogMsg(Context context,String msg) {
        this.context=context;
        dialog = new Dialog(context, R.style.dialog);
        View decorView = dialog.getWindow().getDecorView();
        // Clearing the decor padding, together with the -1,-1 layout (MATCH_PARENT both ways),
        // lets the content fill the whole screen.
        decorView.setPadding(0,0,0,0);
        dialog.getWindow().setLayout(-1,-1);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_edit_text_health_msg, null);
        im_cha = (ImageView) layout.findViewById(R.id.im_cha);
        tv_content = (TextView) layout.findViewById(R.id.tv_content);

        tv_content.setText(msg);

        im_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is closed before onDismiss runs; with no listener, the icon only
                // closes it.
                dismiss();
                if (onDialogListener != null)
                    onDialogListener.onDismiss();

            }
        });
    }

    /**
     * false点击空间不能响应back
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }


    public void show() {
        Window dialogWindow = dialog.getWindow();
        // context must be an Activity for this cast; a finishing activity gets no dialog.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // Runs before show, so each show resets outside-touch cancel to off.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(layout);
        dialogWindow.setDimAmount(0.3f);
        dialogWindow.setContentView(layout);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();

    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }
    public boolean isShowing() {
        return dialog.isShowing();
    }


    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    public interface OnDialogListener {
        //dialog点击消失时
        void onDismiss();

    }
}

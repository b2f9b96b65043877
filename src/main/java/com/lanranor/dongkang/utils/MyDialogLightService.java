/*
 * Shows a two-button notice dialog whose message falls back to a fixed prompt when none is given.
 * The constructor inflates the layout and sets the text. show attaches the layout with dim and
 * animation, turns off outside-touch cancel, displays the dialog and binds the buttons: cancel
 * reports onLift and OK reports onRight through the optional listener, and each then dismisses.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogLightService {
    OnDialogListener onDialogListener;

    private Context context;
    private Dialog dialog;
    public RelativeLayout layout;
    public TextView subject, btnCancel, btnOK;

    public MyDialogLightService(Context context) {
        // The empty message makes the other constructor use its built-in prompt.
        this(context, "");
    }
    public MyDialogLightService(Context context, String msg) {

        this.context=context;
        dialog = new Dialog(context, R.style.dialog);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_light_service, null);
        subject = (TextView) layout.findViewById(R.id.subject);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);

        // Null and empty both count as missing, because TextUtils.isEmpty is true for either.
        if (TextUtils.isEmpty(msg)) {

            msg="温馨提示：你可在【我的】界面中，【轻健康】区域查询本次服务相关记录。";
        }
        subject.setText(msg);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        Window dialogWindow = dialog.getWindow();
        // context must be an Activity for this cast; a finishing activity gets no dialog and no
        // button bindings.
        if (((Activity) context).isFinishing()) {
            return;
        }
        dialogWindow.setDimAmount(0.3f);
        dialogWindow.setContentView(layout);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        // Each show turns outside-touch cancel off again, overriding an earlier
        // setCanceledOnTouchOutside call; calling it after show takes effect.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogListener != null)
                    onDialogListener.onLift();
                dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogListener != null)
                    onDialogListener.onRight();
                dismiss();
            }
        });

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
        void onLift();

        void onRight();
    }
}

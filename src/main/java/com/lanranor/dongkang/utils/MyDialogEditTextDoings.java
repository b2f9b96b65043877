/*
 * Wraps a full-screen Dialog with a hinted text field and cancel/OK buttons. The constructor
 * inflates the views and wires cancel to dismiss with no callback. show attaches the content. On
 * OK, it passes the field text to the listener and then dismisses.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

/**
 * 给评论使用的布局
 */
public class MyDialogEditTextDoings {
    private Context context;
    private Dialog dialog;
    public EditText et_content;
    public TextView btnCancel;
    public TextView btnOK;
    public RelativeLayout layout;




    public MyDialogEditTextDoings(Context context, String hint) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // -1 is MATCH_PARENT for width and height, so with zero decor padding the window fills the
        // screen.
        dialog.getWindow().setLayout(-1, -1);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_edit_text_doings, null);
        et_content = (EditText) layout.findViewById(R.id.et_content);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        et_content.setHint(hint);


        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }




    /**
     * onValueListener must be non-null, because OK calls it without a check. Outside-tap cancel is
     * forced off on each show, which overrides any earlier setCanceledOnTouchOutside.
     */
    public void show(final OnValueListener onValueListener) {

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The content is set after show, so the layout is attached to the already-created window
        // each time.
        dialog.getWindow().setContentView(layout);


        btnOK.setOnClickListener(new NoDoubleClickListener(500) {

            @Override
            public void onNoDoubleClick(View v) {
                // OK always dismisses after reporting, even when the text is empty.
                onValueListener.getStarValur(et_content.getText().toString());
                dialog.dismiss();
            }
        });
    }

    public interface OnValueListener {
        void getStarValur(String data);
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

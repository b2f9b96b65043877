/*
 * Shows a full-screen text dialog prefilled with the given content, and reports the edit field's
 * text through the OnValueListener handed to show. show enables both the back key and outside
 * touches to close it, and setAutoDismiss decides whether OK also closes it. OK and clear are
 * bound only in show.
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

public class MyDialogEditTextLiuyan {
    private Context context;
    private Dialog dialog;
    public RelativeLayout layout;
    public View im_quchu;
    public TextView btnCancel, btnOK;
    public EditText et_content;
    /**
     * True by default. When false, OK only reports the text, and the caller must close the dialog
     * with dismiss.
     */
    private boolean isAutoDismiss = true;


    View rl_bj;

    public MyDialogEditTextLiuyan(Context context) {
        // Delegates with an empty string, so the field starts blank.
        this(context,"");
    }

    public MyDialogEditTextLiuyan(Context context,String content) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(-1, -1);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_edit_text_liuyan, null);

        et_content = (EditText) layout.findViewById(R.id.et_content);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        im_quchu = layout.findViewById(R.id.im_quchu);

        rl_bj = layout.findViewById(R.id.rl_bj);


        et_content.setText(content);


        // The keyboard is requested at construction, before the dialog is shown.
        OtherUtils.showKeyboard(et_content);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCancelable(boolean isbool) {
        dialog.setCancelable(isbool);
    }

    public void show(final OnValueListener onValueListener) {
        // Cancelable and outside-touch cancel are both forced on after showing, overriding any
        // setCancelable or setCanceledOnTouchOutside call made before show.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(layout);
        btnOK.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                onValueListener.getStarValur(et_content.getText().toString());
                // The listener runs first, so it sees the text before the dialog closes.
                // isAutoDismiss is read at tap time, so setAutoDismiss takes effect even after
                // show.
                if (isAutoDismiss) {
                    dialog.dismiss();
                }

            }
        });
        im_quchu.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                et_content.setText("");
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean isbool) {
        dialog.setCanceledOnTouchOutside(isbool);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface OnValueListener {
        void getStarValur(String content);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
    }

}

/*
 * Shows a full-screen single-line input dialog with a hint, a length cap taken from maxLen, a
 * clear control and OK and Cancel buttons. The constructor sets the hint, requests the keyboard
 * and wires Cancel, while show installs the layout and binds OK and clear to the caller's
 * OnValueListener. setAutoDismiss decides whether OK also closes the dialog, and setMaxLen changes
 * the cap at any time.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyDialogEditTextSimple {
    private Context context;
    private Dialog dialog;
    public RelativeLayout layout;
    public TextView btnCancel, btnOK;
    public EditText et_content;
    View ll_1, ll_2, ll_3;
    TextView tv_p1, tv_p2, tv_p3;
    public View im_quchu;

    View rl_bj;

    /**
     * Uses an empty hint.
     */
    public MyDialogEditTextSimple(Context context) {
        this(context,"");
    }

    public MyDialogEditTextSimple(Context context,String hint) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(-1, -1);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_edit_text_simple, null);

        et_content = (EditText) layout.findViewById(R.id.et_content);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);

        ll_1 = layout.findViewById(R.id.ll_1);
        ll_2 = layout.findViewById(R.id.ll_2);
        ll_3 = layout.findViewById(R.id.ll_3);

        tv_p1 = (TextView) layout.findViewById(R.id.tv_p1);
        tv_p2 = (TextView) layout.findViewById(R.id.tv_p2);
        tv_p3 = (TextView) layout.findViewById(R.id.tv_p3);

        im_quchu = layout.findViewById(R.id.im_quchu);

        rl_bj = layout.findViewById(R.id.rl_bj);

        et_content.setHint(hint);
        OtherUtils.setEditTextInhibitInputSpaChat(et_content,true);



        OtherUtils.showKeyboard(et_content);
        // maxLen is already 5 here, even though its declaration sits below the constructor,
        // because field initializers run before the constructor body. With the default, a sixth
        // typed character is rejected.
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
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
    /**
     * Default cap of 5 characters, applied in the constructor.
     */
    int maxLen =5;
    /**
     * Replaces the filter array with a new length cap. Text already longer than the new cap stays
     * in the field, because LengthFilter only limits new input.
     */
    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }

    public void show(final OnValueListener onValueListener) {
        // Cancelable and outside-touch cancel are both switched on after showing, overriding
        // earlier setter calls.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(layout);
        btnOK.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                onValueListener.getStarValur(et_content.getText().toString());
                // isAutoDismiss is read on each tap, so setAutoDismiss works whether it is called
                // before or after show.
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

    /**
     * Defaults to true, so OK closes the dialog unless this is turned off.
     */
    private boolean isAutoDismiss = true;

    public void setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
    }
}

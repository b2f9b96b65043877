/*
 * Shows a full-screen single-field input dialog whose hint comes from the constructor, and reports
 * non-blank text to the OnValueListener given to show. Cancel closes the dialog at any time, but
 * OK is bound only in show, so the dialog must be opened through show for OK to work.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyDialogEditTextHealthLib {
    private Context context;
    private Dialog dialog;
    public RelativeLayout layout;
    public TextView btnCancel, btnOK;
    public EditText et_content;
    public MyDialogEditTextHealthLib(Context context,String hint) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(-1, -1);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_edit_text_health_lib, null);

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

    public void setCancelable(boolean isbool) {
        dialog.setCancelable(isbool);
    }

    /**
     * Outside touches are made non-cancelling each time this runs, after any earlier
     * setCanceledOnTouchOutside call.
     */
    public void show(final OnValueListener onValueListener) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        btnOK.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                String name = et_content.getText().toString();
                // Whitespace-only input is rejected: a toast appears, the field is emptied and the
                // dialog stays open. Input that passes is sent untrimmed, so "  a " reaches the
                // listener with its spaces.
                if(name.trim().length() == 0){
                    ToastUtil.show(App.getContext(),"请输入内容");
                    et_content.setText("");
                    return ;
                }
                onValueListener.getStarValur(name);
                // Closes only after the listener returns, so a listener that throws leaves the
                // dialog open.
                dialog.dismiss();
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
}

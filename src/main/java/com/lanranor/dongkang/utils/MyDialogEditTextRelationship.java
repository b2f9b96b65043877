/*
 * Shows a full-screen input dialog with an edit field, a clear control, an OK button and a close
 * icon. OK sends the field text to the OnValueListener passed to show but leaves the dialog open,
 * so the caller decides when to call dismiss. The close icon is the built-in way out.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyDialogEditTextRelationship {
    private Context context;
    private Dialog dialog;
    public RelativeLayout layout;
    /**
     * Its click handler, set in the constructor, is the only control in this class that dismisses
     * the dialog.
     */
    private ImageView im_x;
    public TextView  btnOK;
    public EditText et_content;
    public View im_quchu;

    public MyDialogEditTextRelationship(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(-1, -1);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_relationship, null);

        et_content = (EditText) layout.findViewById(R.id.et_content);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        im_quchu = layout.findViewById(R.id.im_quchu);
        im_x = (ImageView) layout.findViewById(R.id.im_x);

        im_x.setOnClickListener(new View.OnClickListener() {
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
        // Outside touches are made non-cancelling on each show; the back key still cancels unless
        // setCancelable(false) was called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        btnOK.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                // No dismiss follows, so each OK tap while the dialog is shown delivers the
                // current text again, including empty text.
                onValueListener.getStarValur(et_content.getText().toString());
            }
        });
        // Clearing only empties the field and does not notify the listener.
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
}

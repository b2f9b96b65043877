/*
 * Shows a full-screen notice dialog with a single confirm text that closes it. The back key also
 * closes it. The constructor removes window padding and sizes the window to fill the screen;
 * show() sets the click handler, centers the dialog, sets the layout and sets the cancel rules.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogFcsmSM {

    Activity context;
    private Dialog dialog;
    public View layout;
    public TextView tv_know;



    public MyDialogFcsmSM(Activity context) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.dialog);
        this.layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_fc_sm, null);
        // Zero padding and MATCH_PARENT make the layout fill the window.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tv_know=(TextView)layout.findViewById(R.id.tv_know);
    }

public void show() {
    dialog.show();

    // The confirm handler is only attached here, so tapping tv_know before the first show() does
    // nothing.
    tv_know.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    });

    dialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置

    dialog.getWindow().setContentView(layout);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);

    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                dismiss();
            // Returning false leaves the back key to the dialog's normal handling as well.
            return false;
        }
    });

}

 public void dismiss(){
     dialog.dismiss();
 }

}

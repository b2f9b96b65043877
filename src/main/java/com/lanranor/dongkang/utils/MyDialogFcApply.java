/*
 * Shows a full-screen notice dialog with a close icon and a confirm text. Confirm closes the
 * dialog and then notifies the optional OnApply callback. The close icon and the back key only
 * close it. Window padding and size are set in the constructor; the content view, gravity and key
 * handling are set in show().
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyDialogFcApply {

    Activity context;
   public View layout;
    private Dialog dialog;
    public TextView tv_know;
    private ImageView im_cancel;



    public MyDialogFcApply(Activity context) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.dialog);
        this.layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_fc_apply, null);
        tv_know=(TextView)layout.findViewById(R.id.tv_know);
        // Zero decor padding plus MATCH_PARENT in both directions makes the layout fill the whole
        // window.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        im_cancel=(ImageView)layout.findViewById(R.id.im_cancel);
        // This listener only lasts until show(), which replaces it with a plain click listener
        // that also just dismisses.
        im_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // onApply is optional. Set it with setOnApply before the user taps, or the tap
                // only closes the dialog.
                if (null!=onApply){
                onApply.onApply();
                }
            }
        });

    }

public void show() {
    dialog.show();
    // This replaces the listener set in the constructor.
    im_cancel.setOnClickListener(new View.OnClickListener() {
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
            // Returning false lets the default back handling continue after the dismiss.
            return false;
        }
    });

}

 public void dismiss(){
     dialog.dismiss();
 }

    private OnApply onApply;

 public interface OnApply{
     void onApply();   //接口
 }

 public void setOnApply(OnApply onApply){
     this.onApply=onApply;
 }

}

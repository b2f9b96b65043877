/*
 * Shows a full-screen dialog with a message text, an icon and a close image, and reports closing
 * to an optional listener. The constructor builds and fills the view, and show() attaches it to
 * the window. dismiss() can be reached from the close image or from a caller; it hides the dialog
 * and then calls onDismiss on the listener if one is set.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogMsgImg {

    private Dialog dialog;
    private Context context;
    private ImageView im_cha;
    private RelativeLayout layout;
    private TextView tv_content;
    private ImageView im_icon;

    public MyDialogMsgImg(Context context, String content, int icon) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Zero decor padding plus MATCH_PARENT in both directions makes the window cover the whole
        // screen, so the inflated layout alone decides what is drawn where.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_edit_text_health_msg_img, null);
        im_cha = (ImageView) layout.findViewById(R.id.im_cha);
        tv_content = (TextView) layout.findViewById(R.id.tv_content);
        tv_content.setText(content);

        im_icon = (ImageView) layout.findViewById(R.id.im_icon);
        // icon must be a drawable resource id, since it goes straight to setImageResource.
        im_icon.setImageResource(icon);

        im_cha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * 可否通过点击Dialog以外取消Dialog
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        // Touch-outside closing is reset to false on every show, so an earlier
        // setCanceledOnTouchOutside(true) is lost; call it after show to change it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
    }

    public void dismiss() {
        dialog.dismiss();
        // The listener hears only about closes that go through this method; a back-key cancel
        // closes the Dialog directly and does not reach it.
        if (onListener != null) {
            onListener.onDismiss();
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    OnListener onListener;

    public interface OnListener {
        void onDismiss();
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void sretOnListener(OnListener onListener) {
        this.onListener = onListener;
    }
}

/*
 * Shows a full-screen, centred dialog with a text body and one of two header styles, picked at
 * show time by whether head is empty. The constructor only inflates the layout and finds the
 * views. show(name, head, content) fills them, shows the dialog, and wires both the back key and a
 * cancel image to dismiss().
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogPunchCaption {
    private Dialog dialog;
    private Activity context;
    private View layout;
    private ImageView im_cancel;

    public MyDialogPunchCaption(Activity context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_punch_caption, null);
        im_cancel = (ImageView) layout.findViewById(R.id.im_cancel);
        // rl_yys_head and tv_title_name are the two header variants, and show() makes exactly one
        // of them visible.
        rl_yys_head = layout.findViewById(R.id.rl_yys_head);
        im_yys_head = (ImageView) layout.findViewById(R.id.im_yys_head);

        im_yys_name = (TextView) layout.findViewById(R.id.im_yys_name);
        tv_title_name = layout.findViewById(R.id.tv_title_name);
        lv_daka_zy = (TextView) layout.findViewById(R.id.lv_daka_zy);

    }

    View rl_yys_head;
    ImageView im_yys_head;
    TextView im_yys_name;
    View tv_title_name;
    TextView lv_daka_zy;

    public void show(String name, String head, String content) {

        // A null or empty head picks the title-only style, with name in the body on a white
        // background. Otherwise the avatar row appears: the image loads from content, head fills
        // the name view, and name fills the body on another background. For example, show("a", "",
        // "b") shows only the title header.
        if (TextUtils.isEmpty(head)) {
            ViewUtils.showViews(View.VISIBLE, tv_title_name);
            ViewUtils.showViews(View.GONE, rl_yys_head);
            lv_daka_zy.setBackgroundResource(R.drawable.shape_btn_white_ban_b_10dp);
            lv_daka_zy.setText(name);
        } else {
            ViewUtils.showViews(View.VISIBLE, rl_yys_head);
            ViewUtils.showViews(View.GONE, tv_title_name);
            lv_daka_zy.setBackgroundResource(R.drawable.shape_btn_f6_ban_10dp);
            ImageUtil.showCircle(im_yys_head, content);
            im_yys_name.setText(head);
            lv_daka_zy.setText(name);
        }

        // Window gravity and content are applied after show, and they are set again on every call.
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layout);
        // The back key may close this dialog, but outside taps may not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Returning false leaves the key event unconsumed, so the Dialog's own back handling still
        // runs after dismiss().
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
        // Set again on every show, which replaces the previous handler.
        im_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

}

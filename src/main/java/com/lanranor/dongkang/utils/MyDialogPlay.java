/*
 * Shows a dialog with a text line and up to four circular avatar images taken from a list of
 * strings. The constructor fills the avatars in list order. show() places the layout in the
 * AlertDialog and sets a window animation.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

import java.util.ArrayList;

public class MyDialogPlay {
    private Activity context;
    private Dialog dialog;
    public TextView subject;
    public RelativeLayout layout;
    public TextView btnOK;
    /**
     * The constructor replaces this empty list with its argument and keeps that reference.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    private ImageView im1;
    private ImageView im2;
    private ImageView im3;
    private ImageView im4;

    public MyDialogPlay(Activity context, String num, ArrayList<String> list) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();

        layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_play, null);
        subject = (TextView) layout.findViewById(R.id.subject);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        subject.setText(num);
        // A null list fails when the loop below calls size().
        this.imgs = list;
        im1 = (ImageView) layout.findViewById(R.id.im1);
        im2 = (ImageView) layout.findViewById(R.id.im2);
        im3 = (ImageView) layout.findViewById(R.id.im3);
        im4 = (ImageView) layout.findViewById(R.id.im4);
        // 最多显示4个头像
        for (int i = 0; i < imgs.size(); i++) {
            String img = imgs.get(i);
            // The loop stops at index 4: with six entries only indices 0 to 3 are shown and the
            // rest are skipped, and with an empty list no image is loaded.
            if (i == 4) {
                break;
            } else {
                // im2 to im4 are made visible only when their entry exists; im1 keeps whatever
                // visibility the layout gives it.
                if (i == 0) {
                    ImageUtil.showCircle(im1, img);
                } else if (i == 1) {
                    im2.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im2, img);
                } else if (i == 2) {
                    im3.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im3, img);
                } else if (i == 3) {
                    im4.setVisibility(View.VISIBLE);
                    ImageUtil.showCircle(im4, img);
                }
            }
        }

    }

    public void show() {
        // The content is set after show so that it replaces what the AlertDialog installs when
        // first shown.
        dialog.show();
        // 在dialog.show()后面加下面的东西
        dialog.getWindow().setContentView(layout);

        // 设置显示动画
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

    }

    public void dismiss() {
        dialog.dismiss();
    }

}

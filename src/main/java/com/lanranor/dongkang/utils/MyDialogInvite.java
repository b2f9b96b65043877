/*
 * Shows an invite prompt with two choices in an AlertDialog whose content is the inflated invite
 * layout. The constructor inflates the layout and finds both option rows. show then attaches the
 * layout and binds each row, so that a tap reports the choice to the given OnInvite and then
 * closes the dialog.
 */
package com.lanranor.dongkang.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;

/**
 * 邀请亲友助力
 */
public class MyDialogInvite {

    LinearLayout ll_wx, ll_sj;

    private Dialog dialog;
    private View layout;

    public MyDialogInvite(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_invite, null);
        ll_wx = (LinearLayout) layout.findViewById(R.id.ll_wx);
        ll_sj = (LinearLayout) layout.findViewById(R.id.ll_sj);
    }
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show(final OnInvite onInvite) {
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The window content is replaced only after show(), so this call has to stay after it.
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        // Listeners are rebound on each show call, so a later call with another OnInvite replaces
        // the earlier callbacks.
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInvite.wx();
                dismiss();
            }
        });

        ll_sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInvite.sj();
                dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface OnInvite {
        //分享微信
        void wx();

        void sj();
    }
}

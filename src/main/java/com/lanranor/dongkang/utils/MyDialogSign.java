package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * The "signed up" dialog after paying for a sign-up: the sign text, the experts of the team, and
 * buttons to go home or to the progress. The caller fills the views and sets their listeners.
 */
public class MyDialogSign {

    private Activity context;
    public Dialog dialog;
    private View layout;
    public TextView id_tv_sign;
    public TextView id_tv_zhichi;
    public TextView id_tv_zhichi1;
    public RecyclerView id_recycle_expert;
    public TextView tv_home;
    public TextView tv_jindu;
    public FrameLayout id_fl_cancel;

    public MyDialogSign(Activity context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_sign, null);
        id_tv_sign = (TextView) layout.findViewById(R.id.id_tv_sign);
        id_tv_zhichi = (TextView) layout.findViewById(R.id.id_tv_zhichi);
        id_tv_zhichi1 = (TextView) layout.findViewById(R.id.id_tv_zhichi1);
        id_recycle_expert = (RecyclerView) layout.findViewById(R.id.id_recycle_expert);
        tv_home = (TextView) layout.findViewById(R.id.tv_home);
        tv_jindu = (TextView) layout.findViewById(R.id.tv_jindu);
        id_fl_cancel = (FrameLayout) layout.findViewById(R.id.id_fl_cancel);
        dialog.setContentView(layout);
    }

    public void show() {
        if (context.isFinishing()) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

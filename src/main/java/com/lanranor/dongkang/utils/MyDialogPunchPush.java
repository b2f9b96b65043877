/*
 * Shows a full-screen, centred dialog that lists PunchFragmentInfo.DataBean items through
 * PunchDialogAdapter, and calls the creator back when it is closed through dismiss(). The list and
 * the callback are fixed at construction. show() attaches the layout and wires the back key, a
 * cancel image and an acknowledge text to dismiss(), which hides the dialog and then runs onBack.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PunchFragmentInfo;
import com.lanranor.dongkang.ui.adapter.PunchDialogAdapter;

import java.util.List;

public class MyDialogPunchPush {
    private Dialog dialog;
    private Activity context;
    private View layout;
    private ImageView im_cancel;
    private TextView tv_know;
    private ListView lv_data;
    View ll_kuang;
    /**
     * Must be non-null, because dismiss() calls it without a check.
     */
    private OnCallback callback;
    List<PunchFragmentInfo.DataBean> datas;

    public MyDialogPunchPush(Activity context,List<PunchFragmentInfo.DataBean> datas,OnCallback callback) {
        this.context = context;
        this.callback = callback;
        this.datas=datas;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_punch_push, null);
        im_cancel = (ImageView) layout.findViewById(R.id.im_cancel);
        tv_know = (TextView) layout.findViewById(R.id.tv_know);
        lv_data = (ListView) layout.findViewById(R.id.lv_data);
        // ll_kuang is looked up by the same id as lv_data, so both fields refer to the same view.
        ll_kuang=layout.findViewById(R.id.lv_data);
        // The adapter is created once, here, with the list passed to the constructor.
        lv_data.setAdapter(new PunchDialogAdapter(context,datas));
    }

    public void show() {
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layout);
        // The back key may close this dialog, but outside taps may not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Returning false leaves the key event unconsumed, so the Dialog's own back handling runs
        // after dismiss().
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
        // The cancel image and the acknowledge text both close through dismiss(), so each of them
        // triggers onBack.
        im_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
        // onBack runs after the Dialog has been asked to hide.
        callback.onBack();
    }

    public interface OnCallback {
        void onBack();
    }
}

/*
 * Shows a small dialog at the top centre of the screen with a record name, and closes it one
 * second after each show using the Handler passed in by the caller. The constructor inflates the
 * view and sets up the window once. Each show call reuses them and replaces any pending close
 * task, so showing again restarts the one-second timer.
 */
package com.lanranor.dongkang.ui.datahealth.present;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * dialog提示框
 */

public class DialogRecordPresImpl {

    private Activity activity;
    private Dialog dialog;
    private View dialog_view;
    private TextView id_tv_record_name;
    private Handler handler;
    private Runnable dismissRunnable;

    public DialogRecordPresImpl(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        initDialog();
    }

    private void initDialog() {
        dialog_view = View.inflate(activity, R.layout.record_dailog, null);
        id_tv_record_name = (TextView) dialog_view.findViewById(R.id.id_tv_record_name);

        dialog = new Dialog(activity, R.style.dialog);
        Window window = dialog.getWindow();
        // With no window, the placement setup is skipped, but the dialog and its view are still
        // kept, so show can still run.
        if(window==null){
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();

        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//取消全局变暗
        // Top edge, centred horizontally, with no dim behind it, so the screen beneath stays
        // readable.
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        window.setAttributes(lp);
    }

    public void show(String name) {
        if(dialog==null || activity==null ||activity.isDestroyed()|| activity.isFinishing()){
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The content view is set again after each show, so the same inflated view is reused every
        // time.
        dialog.getWindow().setContentView(dialog_view);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        id_tv_record_name.setText(name);
        // 1秒后自动取消
        if (dismissRunnable != null) {
            // Cancels the earlier close task so it cannot close a newer show early: shows at 0 ms
            // and 600 ms close at 1600 ms, not at 1000 ms.
            handler.removeCallbacks(dismissRunnable);
        }
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        };
        handler.postDelayed(dismissRunnable,1000);
    }
}

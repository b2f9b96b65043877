package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lanranor.dongkang.R;

/**
 * The spinner shown while a screen waits for the server. The back key closes it and, unless
 * setFinish(false) was called, the screen too.
 */
public class LoadingDialog extends Dialog {

    private final Activity activity;
    private boolean finish = true;

    private LoadingDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        setContentView(R.layout.layout_dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog getLoading(Activity activity) {
        return new LoadingDialog(activity);
    }

    /** Whether the back key also closes the screen. */
    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    @Override
    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) { // asked from a screen's own thread
            activity.runOnUiThread(this::show);
            return;
        }
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
        if (finish) {
            activity.finish();
        }
    }
}

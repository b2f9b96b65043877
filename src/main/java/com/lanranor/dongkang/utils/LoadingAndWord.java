package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * A spinner with a line of text under it that tells what is going on (e.g. syncing the band).
 */
public class LoadingAndWord extends Dialog {

    private final Activity activity;
    private final TextView tv_word;

    public LoadingAndWord(Activity activity) {
        super(activity, R.style.dialog);
        this.activity = activity;
        setContentView(R.layout.layout_dialog_loading_word);
        tv_word = (TextView) findViewById(R.id.tv_word);
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        tv_word.setText(text);
    }

    @Override
    public void show() {
        if (!activity.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}

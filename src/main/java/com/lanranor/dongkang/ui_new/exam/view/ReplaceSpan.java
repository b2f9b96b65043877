package com.lanranor.dongkang.ui_new.exam.view;

import android.widget.TextView;

/**
 * A blank of a fill-in question drawn by SpansManager: the shared underline blank
 * (view.ReplaceSpan) with the listener ExamFragment is told of taps through.
 */
public class ReplaceSpan extends com.lanranor.dongkang.view.ReplaceSpan {

    public ReplaceSpan(int id, String placeholder) {
        super(id, placeholder);
    }

    public interface OnClickListener {
        void OnClick(TextView widget, int position, ReplaceSpan span);
    }
}

/*
 * Hides the soft keyboard for a focused view and can later reopen it for that same view. save
 * hides the keyboard and keeps the view only when hiding succeeded and the view is a TextView.
 * restore reopens it once and clears the reference, and show makes the actual InputMethodManager
 * request.
 */
package com.lanranor.dongkang.ui_new.exam.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ImmFocus {
    protected View mLastFocus;

    /**
     * 保存焦点获取
     *
     * @param focus 焦点的view
     */
    public void save(View focus) {
        mLastFocus = focus;
        if (mLastFocus != null) {
            if (show(false, mLastFocus) && (mLastFocus instanceof TextView))
                return;
            // Otherwise the reference is dropped so that a later restore does nothing.
            mLastFocus = null;
        }
    }

    /**
     * 还原焦点获取
     */
    public void restore() {
        if (mLastFocus != null) {
            show(true, mLastFocus);
            mLastFocus = null;
        }
    }

    public void setFocus(View focus) {
        mLastFocus = focus;
    }

    /**
     * 显示隐藏键盘
     *
     * @param open 是否打开键盘
     * @param view 焦点view
     * @return 是否成功
     */
    public static boolean show(boolean open, View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (open) {
            view.requestFocus();
            return imm.showSoftInput(view, 0);
        } else {
            return imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

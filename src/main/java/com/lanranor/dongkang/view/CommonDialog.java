package com.lanranor.dongkang.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog in the given theme; the caller sets its content and window.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

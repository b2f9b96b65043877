/*
 * Builds the upgrade dialog in the constructor: ImageUtil.show_tree loads the new tree icon into
 * the image, OK dismisses, and a dismiss listener calls the callback. The callback hangs on
 * dismissal rather than on the button, so it also runs when the dialog is closed by the back key
 * or by dismiss() from outside.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanranor.dongkang.R;

/**
 * "Your tree has grown": shows the tree's new icon. However it is closed, the caller's
 * OnCallback.onBack runs (to load the tree again).
 */
public class MyDialogTreeUpgrade {

    public interface OnCallback {
        void onBack();
    }

    private Activity context;
    private Dialog dialog;
    private View layout;

    public MyDialogTreeUpgrade(Activity context, String iconImg, final OnCallback onCallback) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_tree_upgrade, null);
        ImageUtil.show_tree((ImageView) layout.findViewById(R.id.im_tree), iconImg);
        layout.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Because this hooks dismissal, the callback runs on every close, whichever path closed
        // the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onCallback != null) {
                    onCallback.onBack();
                }
            }
        });
        dialog.setContentView(layout);
    }

    public void show() {
        // If no dialog is shown here, there is no dismissal, so onBack does not run either.
        if (context == null || context.isFinishing()) {
            return;
        }
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

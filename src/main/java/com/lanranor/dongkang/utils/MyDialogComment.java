/*
 * Shows a translucent comment input dialog and reports its lifecycle to a CommentDialogListener.
 * Opening pauses the floating window, and any dismissal resumes it 100 ms later. The dialog closes
 * when the soft keyboard closes or the container is tapped, after passing the input field to
 * onDismiss. The send button hands the dialog, field and button to onClickPublish and leaves
 * dismissal to it. 100 ms after showing, onShow receives the on-screen position of the comment
 * bar.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.media.FloatWindow;

/**
 * 评论弹出框
 */
public class MyDialogComment {
    public static Dialog showInputComment2(final Activity activity, CharSequence hint, String content, final CommentDialogListener listener) {
        // content must not be null, since trim would throw NullPointerException. An empty or blank
        // value leaves the field empty, showing only the hint.
        final String contentStr = content.trim();

        FloatWindow.getFloatWindow(activity).onPause();

        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.activity_release_comment_dialog);


        final EditText input_comment_dialog_comment_content = (EditText) dialog.findViewById(R.id.input_comment_dialog_comment_content);

        final TextView btn = (TextView) dialog.findViewById(R.id.send);
        // Hiding the soft keyboard ends input: the listener gets onDismiss and the dialog closes.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(dialog.findViewById(R.id.input_comment_dialog_container));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                LogUtil.e("msg", "软键盘打开");
            }

            @Override
            public void onSoftKeyboardClosed() {
                LogUtil.e("mdg", "软键盘关闭");
                if (listener != null)
                    listener.onDismiss(input_comment_dialog_comment_content);
                dialog.dismiss();
            }
        });

        // Runs for every dismissal, including a back-key cancel. That path skips
        // listener.onDismiss, so only this resume step happens then.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.e("MyDialogComment", "onDismiss");

                // new Handler() binds to the calling thread's looper, so showInputComment2 must be
                // called on a thread that has a looper, normally the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindow.getFloatWindow(activity).onResume();
                    }
                }, 100);
            }
        });

        input_comment_dialog_comment_content.setHint(hint);
        if (!TextUtils.isEmpty(contentStr)) {
            input_comment_dialog_comment_content.setText(contentStr);
            // Places the cursor at the end of the prefilled text.
            input_comment_dialog_comment_content.setSelection(contentStr.length());
        }
        // NoDoubleClickListener is built with 1000 here. The dialog is not dismissed in this
        // handler; that is left to onClickPublish.
        btn.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null)
                    listener.onClickPublish(dialog, input_comment_dialog_comment_content, btn);
            }
        });
        dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onDismiss(input_comment_dialog_comment_content);
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
        // The 100 ms delay lets the dialog lay out before the position is read. positionInWindow
        // receives screen x and y from getLocationOnScreen, not window coordinates.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    int[] positionInWindow = new int[2];
                    dialog.findViewById(R.id.comment_add_contaner).getLocationOnScreen(positionInWindow);
                    listener.onShow(positionInWindow);
                }
            }
        }, 100);
        return dialog;
    }

    public interface CommentDialogListener {

        void onShow(int[] location);

        void onClickPublish(Dialog dialog, EditText comment_content, TextView sendBtn);

        void onDismiss(EditText comment_content);
    }
}

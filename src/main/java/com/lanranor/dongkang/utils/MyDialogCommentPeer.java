/*
 * Builds a translucent full-screen comment input dialog and reports what happens in it to an
 * optional listener. show trims the preset text and caps the input length. It connects the publish
 * button, an outside tap and the soft-keyboard close to the listener, and returns the dialog
 * already shown. About 100 ms after showing, the listener gets the screen position of the
 * add-comment area. 100 ms after any dismissal, the floating window is resumed.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.media.FloatWindow;

public class MyDialogCommentPeer {

    /**
     * onDismiss gets the input just before the dialog closes on keyboard-close or an outside tap.
     * onClickPublish also gets the dialog and does not close it, so the caller decides when to
     * dismiss.
     */
    public interface CommentDialogListener {
        void onShow(int[] location);

        void onDismiss(EditText editText);

        void onClickPublish(Dialog dialog, EditText editText, TextView tvPublish);
    }

    /**
     * content must be non-null because it is trimmed first. maxCount caps the number of characters
     * the field accepts. Call this on a Looper thread, because it creates Handlers.
     */
    public static Dialog show(final Activity activity, CharSequence hint, String content,
                              int maxCount, final CommentDialogListener listener) {
        content = content.trim();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.activity_release_comment_dialog_peer);

        final EditText editText = (EditText) dialog.findViewById(R.id.edit_ad);
        final TextView tvPublish = (TextView) dialog.findViewById(R.id.tv_publish);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});//字数控制的
        OtherUtils.setEditTextInhibitInputSpaChat(editText, "/^[\\u4e00-\\u9fa5\\s\\·\\~\\！\\@\\#\\￥\\%\\……\\&\\*\\（\\）\\——\\-\\+\\=\\【\\】\\{\\}\\、\\|\\；\\‘\\’\\：\\“\\”\\《\\》\\？\\，\\。\\、]+$/" + "/^[A-Za-z\\s\\`\\~\\!\\#\\$\\%\\^\\&\\*\\(\\)\\_\\[\\]{\\}\\\\\\|\\;\\'\\'\\:\\\"\\\"\\,\\.\\/\\<\\>\\?]+$/");
        // 监听软键盘的弹出和收起，获取软键盘的实时高度
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(dialog.findViewById(R.id.input_comment_dialog_container));
        // Closing the soft keyboard ends the dialog: the listener sees the current input, then the
        // dialog is dismissed.
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                LogUtil.e("msg", "软键盘打开");
            }

            @Override
            public void onSoftKeyboardClosed() {
                LogUtil.e("mdg", "软键盘关闭");
                if (listener != null) {
                    listener.onDismiss(editText);
                }
                dialog.dismiss();
            }
        });

        // Runs on every dismissal path, including back-press, since the dialog is cancelable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.e("MyDialogComment", "onDismiss");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        FloatWindow.getFloatWindow(activity).onResume();
                    }

                }, 100);
            }
        });

        // 输入框
        editText.setHint(hint);
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            // The cursor goes after the text; for example, ' hi ' trims to 'hi' and the selection
            // is set to 2.
            editText.setSelection(content.length());
        }
        // 发送按钮
        tvPublish.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onClickPublish(dialog, editText, tvPublish);
                }
            }
        });

        dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss(editText);
                }
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.show();
        // Delayed so layout has run before the position is read; location[0] is x and location[1]
        // is y, in screen pixels.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    int[] location = new int[2];
                    dialog.findViewById(R.id.comment_add_contaner).getLocationOnScreen(location);
                    listener.onShow(location);
                }
            }
        }, 100);

        return dialog;
    }

}

/*
 * Wraps a full-screen Dialog with a title, an editable text field, a clear button and cancel/OK
 * buttons. The constructor fills the field, moves the cursor to the end, restricts input and
 * requests the keyboard. show attaches the content and reports the field text to the caller on OK.
 * Cancel only dismisses, with no callback.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

/**
 * 给评论使用的布局
 */
public class MyDialogEditText {
    private Context context;
    private Dialog dialog;
    public EditText et_content;
    public TextView tv_title;
    public View im_quchu;
    public TextView btnCancel;
    public TextView btnOK;
    public RelativeLayout layout;
    View  rl_bj;
    private boolean isAutoDismiss = true;//点击确定后是否自动关闭




    public MyDialogEditText(Context context, String title) {
        this(context, title, "");
    }

    public MyDialogEditText(Context context, String title, String cont) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // -1 is MATCH_PARENT for both width and height; with zero decor padding the window fills
        // the screen.
        dialog.getWindow().setLayout(-1, -1);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_edit_text, null);
        et_content = (EditText) layout.findViewById(R.id.et_content);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        tv_title = (TextView) layout.findViewById(R.id.tv_title);
        im_quchu =  layout.findViewById(R.id.im_quchu);
        rl_bj = layout.findViewById(R.id.rl_bj);


        tv_title.setText(title);
        et_content.setText(cont);
        // cont must be non-null. The cursor moves to its end only when there is text; for example,
        // 'abc' puts it at 3.
        if(cont.length()>0) {
            et_content.setSelection(cont.length());
        }

        OtherUtils.setEditTextInhibitInputSpaChat(et_content, true);//不能输入表情和空格
        OtherUtils.showKeyboard(et_content);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }




    /**
     * onValueListener must be non-null, because OK calls it without a check. Cancelable and
     * outside-tap cancel are forced to true here, which overrides earlier setter calls; change
     * them after show instead.
     */
    public void show(final OnValueListener onValueListener) {

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(layout);


        btnOK.setOnClickListener(new NoDoubleClickListener(500) {

            @Override
            public void onNoDoubleClick(View v) {
                // The text is reported before any dismissal. With setAutoDismiss(false) the dialog
                // stays open, so the caller can validate the text and dismiss it later.
                onValueListener.getStarValur(et_content.getText().toString());
                if(isAutoDismiss) {
                    dialog.dismiss();
                }
            }
        });
        im_quchu.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                // Clears the field only; no callback is made.
                et_content.setText("");
            }
        });
    }

    /**
     * Receives the field's text as a String, which may be empty.
     */
    public interface OnValueListener {
        void getStarValur(String data);
    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean touch) {
        dialog.setCanceledOnTouchOutside(touch);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * 点击确定后自动卸载
     *
     * @param ad
     */
    public void setAutoDismiss(boolean ad) {
        isAutoDismiss = ad;
    }


}

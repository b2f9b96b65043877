/*
 * Shows a full-screen input dialog with a length cap and a counter label that reports how many
 * characters remain. A TextWatcher recomputes the counter from maxLen on every change, and the
 * LengthFilter stops input past maxLen. show binds OK and clear to the caller's OnValueListener,
 * and setAutoDismiss chooses whether OK closes the dialog.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyDialogEditTextZDY {
    private Context context;
    private Dialog dialog;
    public RelativeLayout layout;
    public TextView btnCancel, btnOK;
    public EditText et_content;
    public View im_quchu;
    View rl_bj;
    public MyDialogEditTextZDY(Context context) {
      this(context,"");
    }
    public MyDialogEditTextZDY(Context context,String content) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(-1, -1);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_edit_text_zdy, null);

        et_content = (EditText) layout.findViewById(R.id.et_content);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        im_quchu = layout.findViewById(R.id.im_quchu);
        rl_bj = layout.findViewById(R.id.rl_bj);
        final TextView tv_num = (TextView) layout.findViewById(R.id.tv_num);
        et_content.setText(content);
        // maxLen is already 5 here because field initializers run before the constructor body,
        // even though the field is declared further down.
        tv_num.setText("最多输入"+maxLen+"个字");

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                  // The counter shows maxLen minus the current length. With the default 5 and
                  // three characters typed it reads 2, and an emptied field shows the full 5.
                  if(s.length() > 0){
                      int length = s.length();
                              tv_num.setText("最多输入"+(maxLen-length)+"个字");
                  }else {
                      tv_num.setText("最多输入"+maxLen+"个字");
                  }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        OtherUtils.setEditTextInhibitInputSpaChat(et_content,true);
        OtherUtils.showKeyboard(et_content);
        // The filter is added after the initial text is set, so content passed to the constructor
        // is not cut by it; later typing is capped at maxLen.
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCancelable(boolean isbool) {
        dialog.setCancelable(isbool);
    }
    int maxLen =5;
    /**
     * Replaces the length filter. The counter picks up the new maxLen at the next text change,
     * because the watcher reads the field at that moment.
     */
    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }
    private boolean isAutoDismiss = true;

    public void setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
    }
    public void show(final OnValueListener onValueListener) {
        // Both cancel modes are forced on after showing, overriding any earlier setCancelable or
        // setCanceledOnTouchOutside call.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(layout);
        btnOK.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                onValueListener.getStarValur(et_content.getText().toString());
                if (isAutoDismiss) {
                    dialog.dismiss();
                }

            }
        });
        im_quchu.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing the field fires the watcher, which resets the counter to the full
                // maxLen.
                et_content.setText("");
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean isbool) {
        dialog.setCanceledOnTouchOutside(isbool);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface OnValueListener {
        void getStarValur(String content);
    }
}

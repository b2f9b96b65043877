/*
 * Collects a free-text answer in a dialog with a live character count and OK and ignore buttons. A
 * TextWatcher updates the count on each change and strips every newline after an edit, which keeps
 * the text on one line. show makes the dialog non-cancelable but dismisses it on back. It binds OK
 * to pass non-empty text to the listener and ignore to call onIgnore, and each button then
 * dismisses.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

/**
 * 问题标签
 */

public class MyDialogMRQuestion {
    private Dialog dialog;
    public View layout;
    TextView tv_num,btn_ok,btn_no;
    EditText et_content;

    public MyDialogMRQuestion(Activity context) {
        dialog = new Dialog(context, R.style.dialog);//加载dialog布局
        layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_mr_question, null);
        btn_ok = (TextView) layout.findViewById(R.id.btn_ok);
        et_content = (EditText) layout.findViewById(R.id.et_content);
        btn_no = (TextView) layout.findViewById(R.id.btn_no);
        tv_num = (TextView) layout.findViewById(R.id.tv_num);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

              // Uses the length of the whole current text, not of the change: typing one character
              // into "ab" shows 3.
              int number=s.length();
              tv_num.setText(number+"");
            }

            @Override
            public void afterTextChanged(Editable s) {

                //回车键是默认处理之前的，所以在这里是删除不了的。应该在afterTextChanged方法中删除
                int selectionStart = s.length();
                //从后往前使用replace方法删除所有回车键
                while(selectionStart > 0){
                    //记得要减1后再获取该位置的字符
                    if(s.subSequence(selectionStart-1, selectionStart).toString().equals("\n")){
                        // Scans from the end: for "a\nb" it skips 'b' at index 2, removes the
                        // newline at index 1 leaving "ab", then checks index 0 and stops.
                        s.replace(selectionStart-1, selectionStart, "");
                        // After a removal the text is one character shorter, so this keeps the
                        // index within it before the decrement.
                        selectionStart = Math.min(selectionStart, s.length() + 1);
                    }
                    //再一次循环selectionStart位置前有可能还有一个"\n"；所以循环使它等于0

                    selectionStart--;
                }
            }
        });

    }

    public void show(final OnValueListener onValueListener) {
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // With setCancelable(false) the default back handling does nothing, so the dialog
                // is closed here without calling either listener method.
                if (keyCode == KeyEvent.KEYCODE_BACK) {	  //按下“返回键”
                    dialog.dismiss();
                }
                return false;
            }
        });//返回键

        btn_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                String s = et_content.getText().toString();
                // Empty input shows a toast and keeps the dialog open; text made only of spaces
                // still passes.
                if(TextUtils.isEmpty(s)){
                    ToastUtil.show(App.getContext(),"内容不能为空");
                    return;
                }

                // The listener gets the text as typed, with newlines already removed by the
                // watcher.
                onValueListener.getStarValur(s);
                dismiss();

            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onValueListener.onIgnore();
                dismiss();

            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnValueListener {
        void getStarValur(String value);
        void onIgnore();
    }
}

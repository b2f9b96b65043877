/*
 * Bottom-anchored review dialog where the user picks one or more tags from a supplied list and may
 * add text. The constructor builds a tag view for each list entry, wires the close icon and a text
 * watcher that counts characters and strips newlines, and then sizes the window to fill the
 * screen. show() attaches the layout and sets the confirm button. That button does nothing but
 * show a toast until at least one tag is selected, then passes the text and the selected set to
 * the listener and dismisses.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Set;

public class MyDialogReportComment {
    private Dialog dialog;
    public View layout;
    Button btn_ok;
    EditText id_common_et;
    TextView tv_num;
    List<String> metes;
    ImageView im_cancel;
    TagFlowLayout fl_label;


    public MyDialogReportComment(Activity context, List<String> metes) {
        // Stored before the adapter is built, because the adapter below reads this.metes.
        this.metes = metes;
        dialog = new Dialog(context, R.style.dialog);
        layout = LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_report_comment, null);
        btn_ok = (Button) layout.findViewById(R.id.btn_ok);
        id_common_et = (EditText) layout.findViewById(R.id.id_common_et);
        tv_num = (TextView) layout.findViewById(R.id.tv_num);
        im_cancel = (ImageView) layout.findViewById(R.id.im_cancel);

        fl_label = (TagFlowLayout) layout.findViewById(R.id.fl_label);
        fl_label.setAdapter(new TagAdapter<String>(this.metes) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is a new TextView inflated from report_reason_item2 and given the
                // entry's text; the cast fails unless that layout's root is a TextView.
                TextView tv = (TextView) View.inflate(context, R.layout.report_reason_item2, null);
                tv.setText(s);
                return tv;
            }
        });

        im_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        id_common_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int length = s.length();
                tv_num.setText(length + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                int len = length;
                // Scans from the last character to the first and removes every newline, so
                // deletions never shift positions not yet checked. Each replace re-runs the
                // watcher, which updates tv_num. For example, "a\nb" becomes "ab" and the counter
                // reads 2.
                while (len > 0) {
                    if (s.subSequence(len - 1, len).toString().equals("\n")) {
                        s.replace(len - 1, len, "");
                    }
                    len--;
                }
            }
        });
        // Runs once at construction, so the full-screen size and zero padding are in place before
        // the first show().
        initWindow();
    }

    public void show(final OnValueListener onValueListener) {
        dialog.show();
        // Overrides the CENTER gravity set by initWindow, so the content sits at the bottom of the
        // full-size window.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);// 设置点击外面取消dialog
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return false;
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected, a toast is shown and the dialog stays open; the text
                // itself may be empty.
                if (fl_label.getSelectedList().size() == 0) {
                    ToastUtil.show(App.getContext(), "请选择最少一个评价");
                    return;
                }
                onValueListener.getStarValur(id_common_et.getText().toString(), fl_label.getSelectedList());
                dialog.dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface OnValueListener {
        void getStarValur(String s, Set<Integer> set);
    }

    /**
     * Removes the decor padding and sets both dimensions to FILL_PARENT so the window spans the
     * screen; the changed attributes only apply once they are written back with setAttributes.
     */
    private void initWindow() {
        // 获取Dialog的window
        Window window = dialog.getWindow();

        // 去掉Dialog的间距
        window.getDecorView().setPadding(0, 0, 0, 0);

        // 获取window的属性
        WindowManager.LayoutParams lp = window.getAttributes();

        // 设置宽高
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;

        window.setGravity(Gravity.CENTER);
        // 设置window属性
        window.setAttributes(lp);
    }
}

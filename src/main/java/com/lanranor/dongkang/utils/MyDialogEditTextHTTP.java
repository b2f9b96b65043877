/*
 * Shows a full-screen dialog for choosing or typing a server base address, prefilled from the
 * stored HTTPTYPE preference. Three label views each copy a fixed address into the edit field when
 * tapped, a clear control empties the field, and OK passes the field's text to the OnValueListener
 * given to show, then closes the dialog. The constructor wires everything except OK and clear,
 * which are bound in show, so those two controls do nothing until show has run.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyDialogEditTextHTTP {
    private Context context;
    private Dialog dialog;
    public RelativeLayout layout;
    public TextView tv_title,tv_aptest,tv_dkapi;
    public TextView btnCancel, btnOK,tv_108;
    public EditText et_content;

    public View im_quchu;

    public MyDialogEditTextHTTP(Context context,String title) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen; with the
        // decor padding zeroed above, the inflated layout reaches the edges.
        dialog.getWindow().setLayout(-1, -1);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_edit_text_http, null);

        et_content = (EditText) layout.findViewById(R.id.et_content);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        tv_title = (TextView) layout.findViewById(R.id.tv_title);

        im_quchu = layout.findViewById(R.id.im_quchu);
        im_quchu = layout.findViewById(R.id.im_quchu);
        tv_108 = (TextView) layout.findViewById(R.id.tv_108);
        tv_dkapi = (TextView) layout.findViewById(R.id.tv_dkapi);
        tv_aptest = (TextView) layout.findViewById(R.id.tv_aptest);


        tv_title.setText(title);
        tv_108.setText("http://192.168.1.108:8001");
        tv_aptest.setText("https://aptest.sample.example");
        tv_dkapi.setText("https://api.sample.example");


        // Preselect the server address stored in preferences
        int sp_http_type = PrefUtil.getInt("HTTPTYPE", 0, App.getContext());
        // Values 1, 2 and 4 pick fixed addresses, and any other value, including the default 0
        // when nothing is stored, falls through to the last branch; a stored 3 prefills the same
        // text as 0.
        if (sp_http_type == 1) {
            et_content.setText("http://192.168.1.108:8001");
        } else if (sp_http_type == 2) {
            et_content.setText("https://aptest.sample.example");
        }else if(sp_http_type == 4){
            et_content.setText("http://10.1.8.53:8001");
        }else {
            et_content.setText("https://api.sample.example");
        }


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // The labels only overwrite the edit field and save nothing; the chosen text reaches the
        // caller only when OK is tapped.
        tv_108.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                et_content.setText("http://192.168.1.108:8001");
            }
        });

        tv_dkapi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setText("https://api.sample.example");

            }
        });
        tv_aptest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setText("https://aptest.sample.example");

            }
        });
    }

    public void setCancelable(boolean isbool) {
        dialog.setCancelable(isbool);
    }

    /**
     * The layout is installed after the dialog is shown, and OK and clear are bound to this call's
     * listener, so calling show again replaces the earlier OK binding. Outside touches are made
     * non-cancelling on every show, overriding an earlier setCanceledOnTouchOutside call.
     */
    public void show(final OnValueListener onValueListener) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        btnOK.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                // The raw field text is passed as typed, including empty text.
                onValueListener.getStarValur(et_content.getText().toString());
                dialog.dismiss();
            }
        });
        im_quchu.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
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

    /**
     * Receives the edit field's text when OK is tapped.
     */
    public interface OnValueListener {
        void getStarValur(String content);
    }
}

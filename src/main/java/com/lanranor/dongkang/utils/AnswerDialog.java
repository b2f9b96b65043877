/*
 * Wraps an AlertDialog around a custom layout with a question and two answer items. The
 * constructor inflates the layout and fills its three texts, and show() displays the dialog and
 * then puts the layout into its window. The close image dismisses it, and the two answer
 * containers are public for callers to wire up.
 */
package com.lanranor.dongkang.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

/**
 * 答题的dialog
 */

public class AnswerDialog {

    private Context context;
    private Dialog dialog;
    public LinearLayout layout;
    public ImageView xx;
    public TextView tv_question;
    TextView tv_ask_l,tv_ask_r;
    public LinearLayout ll_ask_l,ll_ask_r;

    public AnswerDialog(Context context, String title,String ask_l,String ask_r) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_answer, null);
        tv_question = (TextView) layout.findViewById(R.id.tv_question);
        xx = (ImageView) layout.findViewById(R.id.xx);
        tv_ask_l = (TextView) layout.findViewById(R.id.tv_ask_l);
        tv_ask_r = (TextView) layout.findViewById(R.id.tv_ask_r);
        ll_ask_l = (LinearLayout) layout.findViewById(R.id.ll_ask_l);
        ll_ask_r = (LinearLayout) layout.findViewById(R.id.ll_ask_r);

        tv_question.setText(title);
        tv_ask_l.setText(ask_l);
        tv_ask_r.setText(ask_r);


        xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public void show() {
        // This resets outside-touch cancelling on every show, so setCanceledOnTouchOutside(true)
        // only lasts if it is called after show().
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Set after dialog.show(), because the AlertDialog installs its own content when it is
        // first shown; setting the view afterwards replaces that content with this layout.
        dialog.getWindow().setContentView(layout);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

}

/*
 * Shows one text, the solution passed to the constructor, in a custom dialog layout; the close
 * image dismisses it.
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

public class AnswerDialog3 {

    private Context context;
    private Dialog dialog;
    public LinearLayout layout;
    public ImageView xx;
    public TextView tv_solution;

    public AnswerDialog3(Context context, String solution) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_answer3, null);
        tv_solution = (TextView) layout.findViewById(R.id.tv_solution);
        // A null solution leaves the text view empty instead of showing the word null.
        tv_solution.setText(solution);
        xx = (ImageView) layout.findViewById(R.id.xx);


        xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public void show() {
        // This overrides any earlier setCanceledOnTouchOutside(true), so call that after show() if
        // outside taps should close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Must follow dialog.show(): if set before it, the AlertDialog content built on first show
        // would replace this layout.
        dialog.getWindow().setContentView(layout);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

}

/*
 * Builds a reward dialog from a custom layout. The constructor inflates it, writes the value into
 * a title sentence and into a separate text view, and exposes the GuaGuaKa view, the share button
 * and an image as public fields for the caller to set up. show() displays the dialog and then
 * swaps in the layout; the close image dismisses it.
 */
package com.lanranor.dongkang.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.view.GuaGuaKa;
import com.lanranor.dongkang.view.StrokeTextView;

/**
 * 答题的dialog
 */

public class AnswerDialog2 {

    private Context context;
    private Dialog dialog;
    public LinearLayout layout;
    public ImageView xx;
    public TextView tv_gold;
    public StrokeTextView title;
    public GuaGuaKa ggl;
    public Button btn_share;
    public ImageView im_tt;

    public AnswerDialog2(Context context, String value) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_answer2, null);
        title = (StrokeTextView) layout.findViewById(R.id.title);
        // The value is concatenated as given: 50 yields 获得50能量值!, and null shows as the text null.
        title.setText("获得"+value+"能量值!");
        tv_gold = (TextView) layout.findViewById(R.id.tv_gold);
        tv_gold.setText(value);
        ggl = (GuaGuaKa) layout.findViewById(R.id.ggl);
        xx = (ImageView) layout.findViewById(R.id.xx);
        btn_share = (Button) layout.findViewById(R.id.btn_share);
        im_tt = (ImageView) layout.findViewById(R.id.im_tt);


        xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public void show() {
        // Outside-touch cancelling is forced off on every show, and the layout is set only after
        // dialog.show(), once the AlertDialog has built its own content, so this layout replaces
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

}

/*
 * Shows a four-part rating dialog with a free-text box. Moving any of the four rating bars updates
 * its own score label at once. Calling show() attaches the inflated layout and hooks the OK
 * button. On OK, the four ratings (as whole numbers) and the typed text go to the caller's
 * listener, then the dialog closes. Create the instance, then call show(), since the OK handler is
 * only set there.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;

public class MyDialogEstimate {

    private Dialog dialog;
    private TextView btnOK;
    private RatingBar ra_star1;
    private RatingBar ra_star2;
    private RatingBar ra_star3;
    private RatingBar ra_star4;
    private EditText ed_con;
    private View layout;
    private TextView tv_4, tv_3, tv_2, tv_1;
    /**
     * Receives the four ratings, truncated to ints in star order, and the current text of the
     * input box.
     */
    public interface OnValueListener {
        void getStarValur(int valur1, int valur2, int valur3, int valur4, String ed_con);
    }

    public MyDialogEstimate(Context context) {
        this.dialog = new Dialog(context, R.style.dialog);
        // Inflated without a parent. The view is later set as the window content in show(), not
        // added to a container.
        this.layout = LayoutInflater.from(context).inflate(R.layout.layout_dialog_estimate, null);

        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        ra_star1 = (RatingBar) layout.findViewById(R.id.ra_star1);
        ra_star2 = (RatingBar) layout.findViewById(R.id.ra_star2);
        ra_star3 = (RatingBar) layout.findViewById(R.id.ra_star3);
        ra_star4 = (RatingBar) layout.findViewById(R.id.ra_star4);
        ed_con = (EditText) layout.findViewById(R.id.ed_con);

        tv_4 = (TextView) layout.findViewById(R.id.tv_4);
        tv_3 = (TextView) layout.findViewById(R.id.tv_3);
        tv_2 = (TextView) layout.findViewById(R.id.tv_2);
        tv_1 = (TextView) layout.findViewById(R.id.tv_1);

        // The label listeners are set once, here, so each score label tracks its bar even before
        // the dialog is shown.
        initListener();
    }

    private void initListener() {
        ra_star1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Casting to int drops any fraction. For example, a rating of 3.5 becomes "3"
                // before the unit is appended.
                tv_1.setText(OtherUtils.addString(String.valueOf((int) rating), " 分"));
            }
        });
        ra_star2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tv_2.setText(OtherUtils.addString(String.valueOf((int) rating), " 分"));
            }
        });
        ra_star3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tv_3.setText(OtherUtils.addString(String.valueOf((int) rating), " 分"));
            }
        });
        ra_star4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tv_4.setText(OtherUtils.addString(String.valueOf((int) rating), " 分"));
            }
        });
    }

    public void setCancelable(boolean b) {
        dialog.setCancelable(b);
    }

    /**
     * The listener must not be null, because the OK handler calls it with no null check.
     */
    public void show(final OnValueListener onValueListener) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The content view is set after dialog.show(), and again on every call to show().
        dialog.getWindow().setContentView(layout);
        // Each show() replaces the OK listener, so only the callback from the latest call gets the
        // values.
        btnOK.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                onValueListener.getStarValur((int) ra_star1.getRating()
                        , (int) ra_star2.getRating()
                        , (int) ra_star3.getRating()
                        , (int) ra_star4.getRating()
                        , ed_con.getText().toString());
                // The callback runs first, then the dialog is dismissed.
                dialog.dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}

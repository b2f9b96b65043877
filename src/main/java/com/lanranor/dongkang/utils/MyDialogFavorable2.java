/*
 * Builds a coupon notice dialog from the first body entry of a GoRegisterInfo2. One row is
 * inflated per coupon message, showing its count, amount and order amount. When tra is "pingjia",
 * the top image is swapped for another drawable. show() attaches the layout with a window
 * animation. Both the back key and the close icon go through myDismiss, which closes the dialog
 * and then calls the Favorable callback.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GoRegisterInfo2;

// dialog 优惠
public class MyDialogFavorable2 {


    /**
     * This callback runs after each dismissal that goes through myDismiss.
     */
    private Favorable favorable = null;

    private Activity context;
    private Dialog dialog;
    private ImageView im_cancel;
    private LinearLayout wenzi;
    private GoRegisterInfo2 info;

    public RelativeLayout layout;


    public MyDialogFavorable2(Activity context, GoRegisterInfo2 info1, String tra,Favorable favorable) {
        this.favorable=favorable;

        this.context = context;
        this.info = info1;

        this.dialog = new AlertDialog.Builder(context).create();
        this.layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_favorable2, null);
        im_cancel = (ImageView) layout.findViewById(R.id.im_cancel);
        wenzi = (LinearLayout) layout.findViewById(R.id.wenzi);
        // tra must not be null, since equals is called on it. Only the exact value "pingjia"
        // changes the image.
        if(tra.equals("pingjia")){
            ImageView im = (ImageView) layout.findViewById(R.id.img);
            im.setImageResource(R.drawable.youhui_di2);
        }


    // The container is cleared first so it ends up holding only the coupon rows built below.
    wenzi.removeAllViews();
        // body must have at least one entry. An empty couponMsg list adds no rows and leaves the
        // container empty.
        for (int i =0;i<info.body.get(0).couponInfo.couponMsg.size(); i ++) {

            GoRegisterInfo2.CouponMsg msg = info.body.get(0).couponInfo.couponMsg.get(i);

              View   view = View.inflate(context,R.layout.layout_dialog_favorable_item2,null);

            TextView tv_num = (TextView) view.findViewById(R.id.num);
            TextView tv_amount = (TextView) view.findViewById(R.id.amount);
            TextView tv_order_amount = (TextView) view.findViewById(R.id.order_amount);
            // For example, num 2 is shown as "2张 ".
            tv_num.setText(msg.num+"张 ");
            tv_amount.setText(msg.amount);
            tv_order_amount.setText(msg.order_amount);
            wenzi.addView(view);



        }

    }


    public void show() {
        dialog.show();
        dialog.getWindow().setContentView(layout);


        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Returning false leaves the back key to the dialog's normal handling. With
        // setCancelable(true), that handling also cancels the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                  myDismiss(favorable);
                return false;
            }
        });

        //单击取消按钮
        im_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDismiss(favorable);
            }
        });

    }



    /**
     * Closes the dialog, then runs the given callback, which must not be null.
     */
    public void myDismiss( Favorable favorable) {
        dialog.dismiss();
        favorable.doSomething();
    }


    public interface Favorable{
        void doSomething();
    };
}

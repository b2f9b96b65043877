/*
 * Shows a full-screen detail dialog for one item: a title, info text, a time range, a head count
 * and a day counter. All text is set in the constructor, where the type string picks the
 * day-counter label and value. The close icon dismisses the dialog. show turns off outside-touch
 * cancel, displays the dialog, and then sets its content and animation.
 */
package com.lanranor.dongkang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogMsgDong {

    TextView tv_day_t,tv_day,tv_title,tv_time,tv_num,tv_info;
    private Context context;
    private Dialog dialog;
    private RelativeLayout layout;
    private ImageView im_cha;

    public MyDialogMsgDong(Context context,String type,String title,String info,String time1,String time2,String num,String day) {
        this.context=context;
        dialog = new Dialog(context, R.style.dialog);
        View decorView = dialog.getWindow().getDecorView();
        decorView.setPadding(0,0,0,0);
        dialog.getWindow().setLayout(-1,-1);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_msg_dong, null);
        im_cha = (ImageView) layout.findViewById(R.id.im_cha);
        tv_day_t = (TextView) layout.findViewById(R.id.tv_day_t);
        tv_day = (TextView) layout.findViewById(R.id.tv_day);
        tv_title = (TextView) layout.findViewById(R.id.tv_title);
        tv_time = (TextView) layout.findViewById(R.id.tv_time);
        tv_num = (TextView) layout.findViewById(R.id.tv_num);
        tv_info = (TextView) layout.findViewById(R.id.tv_info);

        tv_title.setText(title);
        tv_info.setText(info);
        // Joins the two times with a dash: "8:00" and "9:00" give "8:00-9:00".
        tv_time.setText(time1+"-"+time2);
        // num "12" shows "12人"; a null num shows "null人", because string concatenation is used.
        tv_num.setText(num+"人");

        // Types "0" and "1" both show day+"天", under different labels, so day "5" gives "5天"; any
        // other type, null included, shows "-" under the second label.
        if("0".equals(type)){
            tv_day_t.setText("距开启天数");
            tv_day.setText(day+"天");
        }else if("1".equals(type)){
            tv_day_t.setText("剩余天数");
            tv_day.setText(day+"天");
        }else {
            tv_day_t.setText("剩余天数");
            tv_day.setText("-");
        }
        im_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();

            }
        });
    }

    /**
     * false点击空间不能响应back
     *
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }


    public void show() {


        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The layout is attached to the window on every show, after the dialog is displayed.
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);

    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}

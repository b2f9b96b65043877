/*
 * Wraps a Dialog that shows a title, a message and cancel/OK buttons from one layout. The window
 * is sized to the full width and to the screen height minus the status bar. Constructors inflate
 * the views and set text. The show variants hide views or change alignment, then call show, which
 * applies dim, content, animation and the cancelable state and wires both buttons. Each button
 * notifies the optional listener first and then dismisses. The context must be an Activity,
 * because show casts it to check whether it is finishing.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogDZ {

    private static final String TAG = "MyDialog弹窗";

    private Context context;
    private Dialog dialog;
    public TextView subject;
    public TextView tv_title;
    public TextView btnCancel;
    public TextView btnOK;
    public RelativeLayout layout;

    private boolean isAnimat = true;//是否有动效
    /**
     * Held until show applies it, so setCancelable only affects later calls to show.
     */
    private boolean isCancelable = true;
    private View input_comment_dialog_container;

    public MyDialogDZ(Context context, String subjectStr) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        //全屏显示
        View decorView = dialog.getWindow().getDecorView();  // 获取根容器的 View
        decorView.setPadding(0, 0, 0, 0);  // 消除边距
        // The status bar height is read from the platform dimen resource; it stays 0 when the
        // resource id is not found.
        int statusBarHeight = 0;
        int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }

        LogUtil.e(TAG, "横竖屏=" + context.getResources().getConfiguration().orientation);
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();  // 获取屏幕宽、高用
        Point point = new Point();
        d.getSize(point);
        int ww = point.x - statusBarHeight;
        // For example, a 1080x1920 display with a 63 px status bar gives hh = 1857. The window
        // then matches the parent width (-1) and takes that height.
        int hh = point.y - statusBarHeight;
        LogUtil.e(TAG, "ww==" + ww);
        LogUtil.e(TAG, "hh==" + hh);
        dialog.getWindow().setLayout(-1, hh);  // 设置生效

        dialog.getWindow().setGravity(Gravity.CENTER);//center

        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog2, null);
        input_comment_dialog_container = layout.findViewById(R.id.input_comment_dialog_container);
        subject = (TextView) layout.findViewById(R.id.subject);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        tv_title = (TextView) layout.findViewById(R.id.tv_title);

        subject.setText(subjectStr);

    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public MyDialogDZ(Context context, String subjectStr, int size) {
        this(context, subjectStr);
        subject.setTextSize(size);
    }

    public MyDialogDZ(Context context, String title, String subjectStr) {
        this(context, subjectStr);
        tv_title.setText(title);
    }

    public MyDialogDZ(Context context, String title, String subjectStr, int size) {
        this(context, subjectStr, size);
        tv_title.setText(title);
    }

    /**
     * 设置内容文字为左对齐显示
     */
    public void setLeft() {
        if (subject != null) {
            subject.setGravity(Gravity.LEFT);
        }

    }

    OnDialogListener onDialogListener;

    /**
     * Returns without showing if the Activity is finishing. The button listeners are set again on
     * every call, replacing the previous ones.
     */
    public void show() {

        Window window = dialog.getWindow();
        if (((Activity) context).isFinishing()) {
            return;
        }

        window.setDimAmount(0.3f);
        window.setContentView(layout);
        if (isAnimat) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        dialog.show();
        // Outside taps never cancel here, which overrides any earlier setCanceledOnTouchOutside;
        // call that after show to change it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancelable);//是否可以取消

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onDialogListener != null) {
                    onDialogListener.onDismiss();
                }
                MyDialogDZ.this.dismiss();


            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onDialogListener != null) {
                    onDialogListener.onClick();
                }
                MyDialogDZ.this.dismiss();


            }
        });

    }

    /**
     * 显示,取消动画
     */
    public void showNoAnimat() {
        // Turns animation off for this show and every later show of this instance.
        isAnimat = false;
        show();
    }

    /**
     * 无标题前置
     */
    public void showNotitle() {
        ViewUtils.showViews(View.GONE, tv_title);
        show();

    }

    /**
     * Hides the title and aligns the message to the start edge instead of its layout gravity.
     */
    public void showNotitleNoCenter() {
        ViewUtils.showViews(View.GONE, tv_title);
        subject.setGravity(Gravity.START);
        show();

    }

    /**
     * 不显示取消键
     */
    public void showNotitleNoCancel() {
        showNotitleNoCancel("确认");
    }

    /**
     * Hides the title and the cancel button, leaving only OK with the given label; the no-argument
     * form passes 确认.
     */
    public void showNotitleNoCancel(String text) {
        ViewUtils.showViews(View.GONE, tv_title, btnCancel);
        btnOK.setText(text);
        show();

    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean touch) {
        dialog.setCanceledOnTouchOutside(touch);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    /**
     * onDismiss is called for the cancel button and onClick for OK; neither is called for
     * back-press or other dismissals.
     */
    public interface OnDialogListener {
        void onDismiss();

        void onClick();

    }
}

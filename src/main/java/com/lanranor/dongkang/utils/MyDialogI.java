/*
 * Shows a general confirm dialog with a title, a message, an optional icon, and Cancel and OK
 * buttons. The constructor sizes the window to full width and a height equal to the display height
 * minus the status bar height. It also binds the views and sets the message text. The showXxx
 * variants hide or change views and then call show(). show() applies dim, content, animation and
 * cancel settings, and wires the buttons. Cancel reports onDismiss and OK reports onClick to the
 * optional listener, and both then close the dialog.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogI {

    /**
     * Optional. When it is null, both buttons only close the dialog.
     */
    OnDialogListener onDialogListener;

    /**
     * 动画开关
     */
    private boolean isAnimat = true;
    /**
     * Applied to the dialog only inside show(), so changing it affects the next show() call.
     */
    private boolean isCancelable = true;
    private static final String TAG = "MyDialog弹窗";
    private Context context;
    private Dialog dialog;
    public RelativeLayout layout;
    public TextView subject;
    public TextView btnCancel;
    public TextView btnOK;
    public TextView tv_title;
    private View input_comment_dialog_container;
    private ImageView im_icon;

    public MyDialogI(Context context, String subjectString) {
        this.context = context;
        this.dialog = new Dialog(context, R.style.dialog);
        // Stays 0 when the platform status bar dimension is not found, so the window height is
        // then the full display height.
        int statusBarHeight = 0;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        int resourceId = context.getApplicationContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getApplicationContext().getResources()
                    .getDimensionPixelSize(resourceId);
        }
        LogUtil.e(TAG, "横竖屏=" + context.getResources().getConfiguration().orientation);
        final Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int ww = outSize.x - statusBarHeight;
        // For example, a display 1920 px tall with a 72 px status bar gives hh = 1848.
        int hh = outSize.y - statusBarHeight;
        LogUtil.e(TAG, "ww==" + ww);
        LogUtil.e(TAG, "hh==" + hh);
        // Full width, and height reduced by the status bar height.
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, hh);
        this.dialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        this.layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_i, null);
        input_comment_dialog_container = layout.findViewById(R.id.input_comment_dialog_container);
        subject = (TextView) layout.findViewById(R.id.subject);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        tv_title = (TextView) layout.findViewById(R.id.tv_title);
        im_icon = (ImageView) layout.findViewById(R.id.im_icon);
        subject.setText(subjectString);
    }

    public void setCancelable(boolean b) {
        isCancelable = b;
    }

    /**
     * The size goes to setTextSize(float), which the platform reads as scaled pixels.
     */
    public MyDialogI(Context context, String subjectString, int size) {
        this(context, subjectString);
        this.subject.setTextSize(size);
    }

    public MyDialogI(Context context, String titleStr, String subjectString) {
        this(context, subjectString);
        tv_title.setText(titleStr);
    }

    public MyDialogI(Context context, String titleStr, String subjectString, int size) {
        this(context, subjectString, size);
        tv_title.setText(titleStr);
    }

    public void setLeft() {
        if (subject != null) {
            this.subject.setGravity(Gravity.LEFT);
        }
    }

    public void show() {
        Window win = dialog.getWindow();
        // context must be an Activity, or this cast throws. If the Activity is finishing, the
        // dialog is not shown at all.
        if (((Activity) context).isFinishing()) return;
        win.setDimAmount(0.3f);
        // Unlike show() in the other dialogs, here the content view and animation are set on the
        // window before dialog.show().
        win.setContentView(layout);
        if (isAnimat)
            win.setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancelable);
        // The buttons are rewired on every show(), so the listener set at that moment is the one
        // that is used.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onDialogListener != null) {
                    onDialogListener.onDismiss();
                }
                dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onDialogListener != null) {
                    onDialogListener.onClick();
                }
                dismiss();
            }
        });
    }

    /**
     * 不带动画显示
     */
    public void showNoAnimat() {
        // isAnimat is never set back to true, so later plain show() calls on this instance also
        // skip the animation.
        isAnimat = false;
        show();
    }

    /**
     * The icon takes the title's place: the icon is made visible and the title is hidden before
     * showing.
     */
    public void showIcon(int ic) {
        ViewUtils.showViews(View.VISIBLE, im_icon);
        im_icon.setImageResource(ic);
        ViewUtils.showViews(View.GONE, tv_title);
        show();
    }

    /**
     * 不显示标题
     */
    public void showNotitle() {
        ViewUtils.showViews(View.GONE, tv_title);
        show();
    }

    /**
     * 描述: 不显示标题内容不局中
     */
    public void showNotitleNoCenter() {
        ViewUtils.showViews(View.GONE, tv_title);
        // START replaces the message's layout gravity, so it stays in effect for later shows on
        // the same instance.
        subject.setGravity(Gravity.START);
        show();
    }

    /**
     * 描述: 不显示标题取消按钮
     */
    public void showNotitleNoCancel() {
        showNotitleNoCancel("确认");
    }

    /**
     * 描述: 不显示标题取消按钮,设置确认按钮名称
     */
    public void showNotitleNoCancel(String text) {
        // Hidden views are not restored, so a later show() on the same instance still has no title
        // or Cancel button.
        ViewUtils.showViews(View.GONE, tv_title, btnCancel);
        btnOK.setText(text);
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * @return dialog是否正在显示
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    public interface OnDialogListener {
        void onDismiss();

        void onClick();//接口
    }
}

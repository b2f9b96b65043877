/*
 * Builds a confirm dialog from an inflated layout with a title, a message, an optional icon and
 * cancel/OK buttons, sized to the full width and to the screen height less the status bar. The
 * constructors set the text, while the show variants hide parts of the layout or change the OK
 * label before calling show. show applies the stored cancelable and animation flags, displays the
 * dialog and binds both buttons to the optional listener, and each button then dismisses.
 * setCancelable and showNoAnimat only take effect through show.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialogJ {

    //期望Dialog的宽高占据全屏，并且里面的内容一直能够居中
    private final static String TAG = "MyDialog弹窗";

    private View input_comment_dialog_container;
    public RelativeLayout layout;
    public TextView subject, btnCancel, btnOK, tv_title;
    private Dialog dialog;
    private Context context;
    /**
     * Once showNoAnimat sets this to false it stays false, so every later show of this instance
     * runs without the window animation.
     */
    private boolean isAnimat=true;
    /**
     * Stored here and applied to the dialog inside show; defaults to true.
     */
    private boolean isCancelable=true;

    public View dialog_line_shu;
    private ImageView im_icon;
    OnDialogListener onDialogListener;

    public MyDialogJ(Context context, String title) {
        this.context=context;
        dialog = new Dialog(context, R.style.dialog);
        View decorView = dialog.getWindow().getDecorView();
        decorView.setPadding(0,0,0,0);

        // Height of the system status bar, looked up through the platform dimen status_bar_height;
        // it stays 0 if the resource id is not found.
        int barHeight = 0;
        int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            barHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }

        int configuration = context.getResources().getConfiguration().orientation;
        LogUtil.e(TAG,"横竖屏="+configuration);

        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        Point outSize = new Point();
        d.getSize(outSize);
        // Subtracts the status bar height: for a 1080x1920 display and a 63 px bar, hh is 1857.
        int ww = outSize.x - barHeight;
        int hh = outSize.y - barHeight;
        LogUtil.e(TAG,"ww=="+ww);
        LogUtil.e(TAG,"hh=="+hh);

        // -1 is MATCH_PARENT, so the window spans the full width while its height is hh.
        dialog.getWindow().setLayout(-1,hh);

        dialog.getWindow().setGravity(Gravity.CENTER);

        layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_j, null);
        input_comment_dialog_container = layout.findViewById(R.id.input_comment_dialog_container);
        subject = (TextView) layout.findViewById(R.id.subject);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        tv_title = (TextView) layout.findViewById(R.id.tv_title);
        im_icon = (ImageView) layout.findViewById(R.id.im_icon);
        dialog_line_shu = layout.findViewById(R.id.dialog_line_shu);
        subject.setText(title);


    }

    /**
     * 设置dialog是否可取消（显示时生效）
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        isCancelable=cancelable;
    }

    public MyDialogJ(Context context, String title, int res) {
        // Same as the two-argument form, after which the int is applied as the message text size.
        this(context, title);
        subject.setTextSize(res);
    }



    public MyDialogJ(Context context, String title, String subjectTxt) {
        // The two-argument form puts its text in the message, so subjectTxt becomes the message
        // and title goes to the title line.
        this(context, subjectTxt);
        tv_title.setText(title);
    }

    /**
     * @param context
     * @param title
     * @param subjectTxt
     * @param res
     */
    public MyDialogJ(Context context, String title, String subjectTxt, int res) {
        // Gets the message and its text size from the int constructor, then sets the title line.
        this(context, subjectTxt, res);
        tv_title.setText(title);
    }

    /**
     * 设置内容居左
     */
    public void setLeft() {
        if (subject != null) {
            subject.setGravity(Gravity.LEFT);
        }
    }


    public void show() {
        Window dialogWindow = dialog.getWindow();
        // context must be an Activity or this cast throws; nothing is shown, and no buttons are
        // bound, when that activity is finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }
        dialogWindow.setDimAmount(0.3f);
        dialogWindow.setContentView(layout);
        if (isAnimat) {
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        }
        dialog.show();
        // Each show turns outside-touch cancel off; calling setCanceledOnTouchOutside after show
        // overrides it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancelable);

        // Cancel reports onDismiss and OK reports onClick, each before dismissing; with no
        // listener set, both buttons only close the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogListener != null)
                    onDialogListener.onDismiss();
                dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogListener != null)
                    onDialogListener.onClick();
                dismiss();
            }
        });

    }

    /**
     * 没有动画的
     */
    public void showNoAnimat() {
        isAnimat=false;
        show();
    }
    /**
     * 显示带图片的
     *
     * @param icon
     */
    public void showIcon(int icon) {
        // The icon replaces the title line: the image is made visible and the title hidden.
        ViewUtils.showViews(View.VISIBLE,im_icon);
        im_icon.setImageResource(icon);
        ViewUtils.showViews(View.GONE,tv_title);
        show();
    }

    /**
     * 显示独立的内容
     */
    public void showNotitle() {
        ViewUtils.showViews(View.GONE,tv_title);
        show();
    }
    /**
     * 显示独立的内容,不居中
     */
    public void showNotitleNoCenter() {
        ViewUtils.showViews(View.GONE,tv_title);
        subject.setGravity(Gravity.START);
        show();
    }

    /**
     * 显示独立的内容
     */
    public void showNotitleNoCancel() {
        showNotitleNoCancel("确认");
    }
    /**
     * 显示独立的内容
     */
    public void showNotitleNoCancel(String msg) {
        // Hides the title and the cancel button, so only OK remains, labelled with msg.
        ViewUtils.showViews(View.GONE,tv_title,btnCancel);
        btnOK.setText(msg);
        show();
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


    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    public interface OnDialogListener {
        //dialog第二个按钮，点击确定
        void onClick();
        //dialog点击消失时
        void onDismiss();
    }
}

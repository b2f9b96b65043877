/*
 * Wraps a full-screen confirm dialog with a subject text, an optional title, an optional icon and
 * OK/Cancel buttons. The constructors inflate the layout and fill in the texts. The show variants
 * hide parts of the layout and then call show(), which attaches the layout, applies the animation
 * and cancel settings and binds the buttons. Each button notifies the OnDialogListener, if one is
 * set, and then dismisses the dialog.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;

public class MyDialog {

    private static final String TAG = "MyDialog弹窗";
    private Context context;
    public TextView subject, btnOK, btnCancel,tv_title;
    private Dialog dialog;
    public RelativeLayout layout;
    private View input_comment_dialog_container;

    /**
     * Cleared permanently by showNoAnimat, so later show calls also skip the window animation.
     */
    private boolean isAnimat=true;
    /**
     * Applied only inside show(), so setCancelable must be called before the dialog is shown.
     */
    private boolean isCancelable = true;

    public MyDialog(Context context, String str_subject) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.layout_dialog, null);
        input_comment_dialog_container = layout.findViewById(R.id.input_comment_dialog_container);

        subject = (TextView) layout.findViewById(R.id.subject);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        tv_title=(TextView)layout.findViewById(R.id.tv_title);
        // im_icon is declared further down but assigned here, so showIcon can use it.
        im_icon=layout.findViewById(R.id.im_icon);
        subject.setText(str_subject);

    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public MyDialog(Context context, String str_subject, int textSize) {
        this(context, str_subject);
        subject.setTextSize(textSize);
    }

    public MyDialog(Context context, String str_title, String str_subject) {
        this(context, str_subject);
        tv_title.setText(str_title);
    }

    /**
     * Chains through the (context, subject, textSize) constructor, then sets the title.
     */
    public MyDialog(Context context, String str_title, String str_subject, int textSize) {
        this(context, str_subject, textSize);
        tv_title.setText(str_title);
    }

    public void setLeft(){
        if(subject!=null)
            subject.setGravity(Gravity.LEFT);
    }

    public synchronized void show() {
        // The context must be an Activity, or this cast throws ClassCastException. Showing is
        // skipped while the activity is finishing, and also while the dialog is already visible,
        // so repeated calls don't stack.
        boolean isFinishing = ((Activity) context).isFinishing();

        boolean showing = dialog.isShowing();
        LogUtil.e(TAG, "isFinishing=" + isFinishing);
        LogUtil.e(TAG, "isShowing=" + showing);

        if (isFinishing || showing) {
            LogUtil.e(TAG, "返回");
            return;
        }

        Window window = dialog.getWindow();
        window.setDimAmount(0.3f);
        window.setContentView(layout);
        if(isAnimat){
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }

        dialog.show();
        // These settings follow dialog.show() and apply to the visible dialog. An outside touch
        // never cancels it, while the back key follows isCancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(isCancelable);
        // Both click listeners are rebound on each show. The callback runs before dismiss, so the
        // listener acts while the dialog is still up.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onDialogListener != null) {
                    onDialogListener.onDismiss();
                }
                dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onDialogListener != null) {
                    onDialogListener.onClick();
                }
                dismiss();
            }
        });
    }


    public void showNoAnimat(){
        isAnimat=false;
        show();
    }

    private ImageView im_icon;

    /**
     * Shows the icon in place of the title.
     */
    public void showIcon(int imgRes) {
        ViewUtils.showViews(View.VISIBLE,im_icon);
        im_icon.setImageResource(imgRes);
        ViewUtils.showViews(View.GONE,tv_title);
        show();
    }
    public void showNotitle() {

        ViewUtils.showViews(View.GONE,tv_title);
        show();
    }
    public void showNotitleNoCenter() {
        ViewUtils.showViews(View.GONE,tv_title);
        subject.setGravity(Gravity.START);
        show();
    }

    public void showNotitleNoCancel() {
        showNotitleNoCancel("确认");
    }

    /**
     * Hides the title and Cancel, so the OK button with the given text is the only button.
     */
    public void showNotitleNoCancel(String sure) {
        ViewUtils.showViews(View.GONE,tv_title,btnCancel);
        btnOK.setText(sure);
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
    public void setCanceledOnTouchOutside(boolean b){
        dialog.setCanceledOnTouchOutside(b);
    }
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface OnDialogListener {
        void onClick();

        void onDismiss();
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    /**
     * Read at click time, so it can be set before or after show().
     */
    OnDialogListener onDialogListener;
}

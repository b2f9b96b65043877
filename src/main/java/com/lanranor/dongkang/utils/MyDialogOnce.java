/*
 * Shows a consent dialog with OK and cancel buttons. Its body text holds two tappable passages,
 * and each one opens the web view screen with a page and a title. The constructor builds the
 * styled text. show() attaches the layout, applies the dim, animation and cancel settings, and
 * wires both buttons to report to a listener and then close. If the Activity is already finishing,
 * show() displays nothing.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui_new.sign.TextClick;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

public class MyDialogOnce {
    private static final String TAG = "MyDialog弹窗";

    private Dialog dialog;
    private Context context;
    public TextView subject;
    public RelativeLayout layout;
    public TextView btnOK;
    public TextView btnCancel;
    public TextView tv_title;
    /**
     * showNoAnimat sets this to false and nothing sets it back, so from then on every show() skips
     * the window animation.
     */
    private boolean isAnimat = true;//是否有动画

    /**
     * An Activity is required because show() casts the context to check isFinishing, and the tap
     * handlers start screens from it.
     */
    public MyDialogOnce(Activity context) {
        this.context = context;

        dialog = new Dialog(context, R.style.dialog);

        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog_onec, null);
        subject = (TextView) layout.findViewById(R.id.subject);
        btnCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        btnOK = (TextView) layout.findViewById(R.id.dialog_ok);
        tv_title = (TextView) layout.findViewById(R.id.tv_title);

        // The click and colour spans below are placed by fixed character offsets into this text.
        // Any edit to the wording must update every offset pair, or the spans will cover the wrong
        // characters.
        SpannableString content = new SpannableString("请你务必谨慎阅读、充分理解“服务议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");

        // Without LinkMovementMethod, taps on the text never reach the TextClick spans.
        subject.setMovementMethod(LinkMovementMethod.getInstance());

        // 《服务协议》和《隐私政策》可点击跳转H5
        content.setSpan(new TextClick(context, new TextClick.OnTextClick() {
            @Override
            public void onClick() {
                // Each tap starts a new WebViewX5Activity with "path" and "title" extras; this
                // span loads a remote page.
                Intent intent = new Intent(context, WebViewX5Activity.class);
                intent.putExtra("path", "https://m.vendor.example/app_native/xy/UserAgreeent.html");
                intent.putExtra("title", "服务协议");
                context.startActivity(intent);
            }
        }), 111, 117
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new TextClick(context, new TextClick.OnTextClick() {
            @Override
            public void onClick() {
                Intent intent = new Intent(context, WebViewX5Activity.class);
                // This span loads a page bundled in the app's assets instead of a remote one.
                intent.putExtra("path", "file:///android_asset/privacy_policy.html");
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }
        }), 118, 124
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //给开始和结束位置添加颜色
        content.setSpan(new ForegroundColorSpan(OtherUtils.getColor(R.color.main_color)), 111, 117,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour spans reuse the click spans' offset pairs, so the two sets must change
        // together.
        content.setSpan(new ForegroundColorSpan(OtherUtils.getColor(R.color.main_color)), 118, 124,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces the highlight that TextView draws over a tapped link span with the null_color
        // resource.
        subject.setHighlightColor(ContextCompat.getColor(context,R.color.null_color));

        subject.setText(content);

    }

    /**
     * This value is only stored here and is applied to the Dialog inside show(). The default of
     * false keeps the back key from closing the dialog.
     */
    private boolean isCancelable = false;

    /**
     * 可否通过点击Dialog以外取消Dialog
     */
    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public void show() {
        Window window = dialog.getWindow();

        // When the Activity is finishing, the method returns without touching the window or
        // showing anything.
        if (((Activity) context).isFinishing()) {
        } else {// 以下代码只有在activity还在的情况下才会执行

            // Dims the screen behind the dialog by a factor of 0.3.
            window.setDimAmount(0.3f);

            window.setContentView(layout);

            if (isAnimat) {
                // 设置显示动画
                window.setWindowAnimations(R.style.dialogWindowAnim);
            }
            dialog.show();

            // These run after show(), so every show resets outside-touch closing to false and
            // applies the stored isCancelable.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(isCancelable);
            // Both handlers are reassigned on every show. Each one notifies the listener first and
            // then dismisses, so the listener runs while the dialog is still on screen.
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

    }


    // 不带动画显示
    public void showNoAnimat() {
        // The flag stays false after this call, so later plain show() calls are also unanimated.
        isAnimat = false;
        show();
    }


    /**
     * Unlike the two buttons, a direct call here does not notify the listener.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface OnDialogListener {

        void onDismiss();
        void onClick();
    }
    /**
     * Optional; when it is null, both buttons just close the dialog.
     */
    OnDialogListener onDialogListener;

    public void setOnDialogListener(OnDialogListener onDialogListener){
        this.onDialogListener = onDialogListener;
    }
}

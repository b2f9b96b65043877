/*
 * Base helper for the app's bottom dialogs. It inflates a shared frame layout, hosts subclass
 * content inside contentContainer and wraps the frame in an Android Dialog that fills the width
 * and the screen height minus the status bar. Subclasses call initViews first, which builds the
 * frame and the Dialog, then initAnim, then inflate their own layout into contentContainer. show
 * and dismiss only forward to the Dialog and do nothing if it was never created. Dismissal by any
 * path is reported through the optional OnDismissListener.
 */
package com.lanranor.dongkang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.OtherUtils;

public class DialogViewGroup {
    private ViewGroup rootView;        //根布局
    /**
     * Null until initViews runs; subclasses inflate their content into it.
     */
    protected ViewGroup contentContainer;    //内容布局
    private ViewGroup dialogView;
    private boolean isShowing;
    private boolean dismissing;
    /**
     * Loaded by initAnim; subclasses may overwrite inAnim and outAnim after calling
     * super.initAnim().
     */
    protected Animation inAnim;
    protected Animation outAnim;
    protected int animGravity = Gravity.BOTTOM;
    private Context context;

    /**
     * Set by the show(View...) overloads; show(boolean) clears it to null.
     */
    protected View clickView;
    /**
     * Starts true; only show(View, boolean) and show(boolean) change it, and it stays changed for
     * later calls.
     */
    private boolean isAnim = true;// 是否有动画

    public DialogViewGroup(Context context) {
        this.context = context;
    }

    public void initViews() {
        // Full width, content height, pinned to the bottom, so subclass content sits at the bottom
        // of the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        // Inflated without a parent; the Dialog supplies the parent through setContentView in
        // createDialog.
        dialogView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_view_group, null, false);
        dialogView.setBackgroundColor(Color.TRANSPARENT);
        contentContainer = (ViewGroup) dialogView.findViewById(R.id.content_container);
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        contentContainer.setLayoutParams(layoutParams);
        // Must follow the inflate, because createDialog builds nothing while dialogView is null.
        createDialog();
        // A click that lands on the frame itself, rather than on a clickable child, dismisses the
        // dialog.
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Back-key handling is on by default; it needs dialogView, so it only works after the
        // inflate above.
        setKeyBackCancelable(true);
    }

    /**
     * Subclasses that override this should call super first and then replace the animations, as
     * AIDialogView does.
     */
    protected void initAnim() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    public void show(View clickView, boolean isAnim) {
        this.clickView = clickView;
        this.isAnim = isAnim;
        show();
    }

    /**
     * Passes a null click view, so any earlier clickView is cleared.
     */
    public void show(boolean isAnim) {
        show(null, isAnim);
    }

    /**
     * Leaves isAnim as it was from any earlier call.
     */
    public void show(View clickView) {
        this.clickView = clickView;
        show();
    }

    public void show() {
        showDialog();
    }

    private void onAttached(View view) {
        if (isAnim)
            contentContainer.startAnimation(inAnim);
    }

    public void dismiss() {
        dismissDialog();
    }

    private Animation getInAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.pop_win_content_fade_in);
    }

    private Animation getOutAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.pop_win_content_fade_out);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public DialogViewGroup setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    private OnDismissListener onDismissListener;

    /**
     * 设置键盘返回监听是否可消失
     *
     * @param cancelable 是否可消失
     */
    public void setKeyBackCancelable(boolean cancelable) {
        // Making the frame focusable is what lets it receive key events for the listener below.
        ViewGroup v = dialogView;
        v.setFocusable(cancelable);
        v.setFocusableInTouchMode(cancelable);
        if (cancelable) {
            v.setOnKeyListener(onKeyBackListener);
        } else {
            v.setOnKeyListener(null);
        }

    }

    public boolean isShowing() {
        return false;
    }

    private View.OnKeyListener onKeyBackListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes only a back key press (ACTION_DOWN) and only while isShowing() returns
            // true. Every other key returns false so it keeps normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        }
    };

    /**
     * 设置外部点击是否可消失
     *
     * @param cancelable 是否可消失
     */
    protected DialogViewGroup setOutSideCancelable(boolean cancelable) {
        // Does nothing while rootView is null; otherwise the listener goes on the
        // outmost_container view found in it.
        if (rootView != null) {
            View outsideView = rootView.findViewById(R.id.outmost_container);
            if (cancelable) {
                outsideView.setOnTouchListener(onCancelableTouchListener);
            } else {
                outsideView.setOnTouchListener(null);
            }
        }
        return this;
    }


    /**
     * Takes effect only once mDialog exists, that is, after createDialog has run.
     */
    public void setDialogOutSideCancelable() {
        if (mDialog != null) {
            mDialog.setCancelable(true);
        }
    }

    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Dismisses on touch down but returns false, so the touch still reaches other
            // handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };

    /**
     * Searches only the content container, not the surrounding frame.
     */
    public View findViewById(int viewId) {
        return contentContainer.findViewById(viewId);
    }

    private Dialog mDialog;

    public void createDialog() {
        if (dialogView != null) {
            mDialog = new Dialog(context, R.style.dialog);
            // Back press and other standard cancel paths close the Dialog through the platform.
            mDialog.setCancelable(true); //可取消弹窗
            mDialog.setContentView(dialogView);


            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);


                // Looks up the platform's status_bar_height dimension by name; if it is not found,
                // the height stays 0 and the full screen height is used.
                int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBar = 0;
                if (resourceId > 0) {
                    statusBar = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
                }

                // Example: a screen height of 1920 px with a 72 px status bar gives a window 1848
                // px tall.
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, OtherUtils.getScreenHeight(context) - statusBar); //宽度铺满，高度为屏幕高度减去状态栏
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//设置动画
                dialogWindow.setGravity(Gravity.BOTTOM);
            }

            // Forwards the platform dismiss callback to the listener with this wrapper, not the
            // Dialog, as the source.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(DialogViewGroup.this);
                    }
                }
            });
        }
    }

    /**
     * Null-safe: if no Dialog was built, show() does nothing.
     */
    private void showDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    /**
     * Returns null until createDialog has built the Dialog.
     */
    public Dialog getDialog() {
        return mDialog;
    }
}

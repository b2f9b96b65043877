/*
 * Shows a full-width dialog at the bottom of the screen with a single field for a step-count goal.
 * The constructor inflates the layout and wires the close icon and OK button. show() styles the
 * window and sets a dismiss listener that clears the field and hides the soft keyboard.
 * showKeyBoard is separate: it focuses the field and opens the keyboard 100 ms later. setGravity
 * can move the dialog, but show() puts it back at the bottom each time. OK only forwards the click
 * to the OnCommitClickListener.
 */
package com.lanranor.dongkang.mvp.presenter.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ScreenUtil;

/**
 * 设置运动类目标步数
 */

public class DialogStepNumPresenter implements View.OnClickListener {

    /**
     * Created with the constructing thread's looper. The constructor must run on a thread that has
     * one, such as the main thread, and delayed runnables run there.
     */
    private Handler mHandler = new Handler();
    public TextView id_tv_result;
    public Dialog dialog;
    private View dialog_view;
    private ImageView mIvCloseGoal;
    private Button mBtnOk;
    private EditText mEtGoal;
    private FrameLayout mFlRoot;
    private Activity activity;
    private OnCommitClickListener mListener;

    public DialogStepNumPresenter(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.dialog);
        dialog_view = View.inflate(activity, R.layout.step_num_dialog, null);
        mEtGoal = (EditText) dialog_view.findViewById(R.id.et_goal);
        mIvCloseGoal = (ImageView) dialog_view.findViewById(R.id.iv_close_goal);
        mBtnOk = (Button) dialog_view.findViewById(R.id.btn_ok);
        mFlRoot = (FrameLayout) dialog_view.findViewById(R.id.fl_root);
        //事件
        mIvCloseGoal.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    /**
     * 显示
     */
    public void show() {
        // Nothing is displayed for a finishing or destroyed activity, though the listeners below
        // are still set.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            dialog.setCanceledOnTouchOutside(true);
            // Window settings follow show(). Gravity is reset to bottom here on every show,
            // overriding any earlier setGravity.
            dialog.show();
            Window window = dialog.getWindow();
            window.setDimAmount(0.34f);
            window.setContentView(dialog_view);
            window.setWindowAnimations(R.style.dataDialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtil.getScreenWidth(activity);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        // Replaced each show(). Any dismissal empties the field and hides the keyboard for the
        // activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mEtGoal.setText("");
                OtherUtils.hideKeyboard(activity);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
    }

    /**
     * The focus and keyboard request runs 100 ms later on the handler's looper, after the current
     * work such as show() has finished. Call it after show().
     */
    public void showKeyBoard() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mEtGoal != null) {
                    // Focusability is set again before requestFocus, so the field can take focus
                    // even if the layout disabled it.
                    mEtGoal.setFocusable(true);
                    mEtGoal.setFocusableInTouchMode(true);
                    mEtGoal.requestFocus();
                    OtherUtils.showKeyboard(activity);
                }
            }
        }, 100);
    }

    /**
     * Works on the window whether or not the dialog is showing. To keep a gravity other than
     * bottom, call this after show().
     */
    public void setGravity(int gravity) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = gravity;
        window.setAttributes(lp);
    }

    /**
     * False when the dialog is null or not showing. dismiss() uses this check, so a repeated call
     * is harmless.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 关闭
     */
    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCommitClickListener(OnCommitClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Trimmed text, empty when blank. Converting it to a number is left to the caller.
     */
    public String getStepNum() {
        return mEtGoal.getText().toString().trim();
    }

    public void setStepNum() {
        mEtGoal.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok://确定
                // The dialog stays open; the listener is responsible for dismissing it.
                if (mListener != null) {
                    mListener.onCommitClick(v);
                }
                break;
            case R.id.iv_close_goal://取消
                dismiss();
                break;
        }
    }
}

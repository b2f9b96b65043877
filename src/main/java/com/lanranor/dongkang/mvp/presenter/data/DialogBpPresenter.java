/*
 * Shows a full-width dialog at the bottom of the screen for entering a blood-pressure target as
 * four text fields, a start and end for the high value and a start and end for the low value. The
 * constructor inflates the layout once and routes the close icon and OK button to this class's
 * onClick. show() displays the dialog, styles its window and installs a dismiss listener that
 * empties all four fields. OK does not read values or close the dialog. It only notifies the
 * registered OnCommitClickListener, leaving the getters and dismiss() to that caller.
 */
package com.lanranor.dongkang.mvp.presenter.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ScreenUtil;

/**
 * 设置血压目标对话框
 */

public class DialogBpPresenter implements View.OnClickListener {

    /**
     * Public, so callers can reach the Dialog itself. One instance is reused for every show.
     */
    public android.app.Dialog dialog;
    public TextView id_tv_result;
    private Activity activity;
    private View dialog_view;
    private ImageView mIvCloseGoal;
    private Button mBtnOk;
    private TextView mTvGoalName;
    private EditText mEtHighBpStart;
    private EditText mEtHighBpEnd;
    private EditText mEtLowBpStart;
    private EditText mEtLowBpEnd;
    private OnCommitClickListener mListener;

    public DialogBpPresenter(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.dialog);
        // Inflated with no parent, so the view can be set as the window's content in show().
        dialog_view = View.inflate(activity, R.layout.bp_goal_dialog, null);
        mTvGoalName = (TextView) dialog_view.findViewById(R.id.tv_goal_name);
        mEtHighBpStart = (EditText) dialog_view.findViewById(R.id.et_high_bp_start);
        mEtHighBpEnd = (EditText) dialog_view.findViewById(R.id.et_high_bp_end);
        mEtLowBpStart = (EditText) dialog_view.findViewById(R.id.et_low_bp_start);
        mEtLowBpEnd = (EditText) dialog_view.findViewById(R.id.et_low_bp_end);

        mIvCloseGoal = (ImageView) dialog_view.findViewById(R.id.iv_close_goal);
        mBtnOk = (Button) dialog_view.findViewById(R.id.btn_ok);
        //事件
        mIvCloseGoal.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    /**
     * 显示
     */
    public void show() {
        // If the activity is finishing or destroyed, nothing is displayed, which avoids adding a
        // window for a dead activity. The dismiss listener below is still set.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            dialog.setCanceledOnTouchOutside(true);
            // Window content and layout params are applied after show(). Width is set to the
            // screen width and gravity to bottom, so the dialog spans the screen and sits at the
            // bottom edge.
            dialog.show();
            Window window = dialog.getWindow();
            // 0.34 darkens the content behind the dialog to about a third.
            window.setDimAmount(0.34f);
            window.setContentView(dialog_view);
            window.setWindowAnimations(R.style.dataDialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtil.getScreenWidth(activity);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        // Set again on every show(), replacing the previous listener. Any dismissal, whether
        // outside touch, close icon or dismiss(), clears all four inputs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mEtHighBpStart.setText("");
                mEtHighBpEnd.setText("");
                mEtLowBpStart.setText("");
                mEtLowBpEnd.setText("");
            }
        });
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // Safe to call when the dialog was never shown or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Holds one listener; a later call replaces it. With none set, OK does nothing.
     */
    public void setCommitClickListener(OnCommitClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 低压值start
     *
     * @return
     */
    public String getLowBpStartValue() {
        // Returns trimmed text, which is empty when the field is blank. No numeric check is made
        // here.
        return mEtLowBpStart.getText().toString().trim();
    }

    /**
     * Takes no value; it only empties the field.
     */
    public void setLowBpStartValue() {
        mEtLowBpStart.setText("");
    }

    /**
     * 低压值end
     *
     * @return
     */
    public String getLowBpEndValue() {
        return mEtLowBpEnd.getText().toString().trim();
    }

    public void setLowBpEndValue() {
        mEtLowBpEnd.setText("");
    }

    /**
     * 高压值start
     *
     * @return
     */
    public String getHighBpStartValue() {
        return mEtHighBpStart.getText().toString().trim();
    }

    public void setHighBpStartValue() {
        mEtHighBpStart.setText("");
    }

    /**
     * 高压值end
     *
     * @return
     */
    public String getHighBpEndValue() {
        return mEtHighBpEnd.getText().toString().trim();
    }

    public void setHighBpEndValue() {
        mEtHighBpEnd.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener receives the button view. The dialog stays open until the listener
            // calls dismiss().
            case R.id.btn_ok://确定
                if (mListener != null) {
                    mListener.onCommitClick(v);
                }
                break;
            case R.id.iv_close_goal://取消
                // Closing goes through dismiss(), so the dismiss listener clears the fields if
                // show() has run.
                dismiss();
                break;
        }
    }
}

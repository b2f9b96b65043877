/*
 * Shows a full-width dialog at the bottom of the screen for a low and high target value, used for
 * blood sugar, weight or BMI. The caller relabels it with setGoalInfo. The layout is inflated once
 * in the constructor, so labels and values can be set before or after show(). show() styles the
 * window and installs a dismiss listener that resets both inputs through setGoalValue. OK only
 * notifies the OnCommitClickListener, which reads the getters and closes the dialog. The close
 * icon dismisses directly.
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
 * 血糖，体重，BMI目标数值Dialog
 */

public class DialogBsWeightPresenter implements View.OnClickListener {

    public TextView id_tv_result;
    public Dialog dialog;
    private Activity activity;
    private View dialog_view;
    private TextView mTvGoalName;
    private TextView mTvGoalType;
    private TextView mTvDataUnit;
    private EditText mEtGoalLow;
    private EditText mEtGoalHigh;
    private ImageView mIvCloseGoal;
    private Button mBtnOk;
    private OnCommitClickListener mListener;

    public DialogBsWeightPresenter(Activity activity) {
        this.activity = activity;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.dialog);
        // Built once with no parent; show() sets this same view as content every time.
        dialog_view = View.inflate(activity, R.layout.bs_weight_dialog, null);
        mTvGoalName = (TextView) dialog_view.findViewById(R.id.tv_goal_name);
        mTvGoalType = (TextView) dialog_view.findViewById(R.id.tv_goal_type);
        mTvDataUnit = (TextView) dialog_view.findViewById(R.id.tv_data_unit);
        mEtGoalLow = (EditText) dialog_view.findViewById(R.id.et_goal_low);
        mEtGoalHigh = (EditText) dialog_view.findViewById(R.id.et_goal_high);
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
        // Nothing is shown for a finishing or destroyed activity, but the dismiss listener is
        // still installed.
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            dialog.setCanceledOnTouchOutside(true);
            // Width and bottom gravity are set after show(), once the window exists with its
            // content.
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
        // Replaced on each show(). Every dismissal resets both fields to empty through
        // setGoalValue.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setGoalValue("", "");
            }
        });
    }

    /**
     * 关闭
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCommitClickListener(OnCommitClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Trimmed text, empty when blank. Parsing and range checks are up to the caller.
     */
    public String getLowGoalValue() {
        return mEtGoalLow.getText().toString().trim();
    }

    public void setLowGoalValue() {
        mEtGoalLow.setText("");
    }

    public String getHighGoalValue() {
        return mEtGoalHigh.getText().toString().trim();
    }

    public void setHighGoalValue() {
        mEtGoalHigh.setText("");
    }

    /**
     * Fills both fields, for example to prefill an existing target. Passing two empty strings
     * clears them.
     */
    public void setGoalValue(String low, String high) {
        mEtGoalLow.setText(low);
        mEtGoalHigh.setText(high);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok://确定
                // OK does not close the dialog; the listener decides when to call dismiss().
                if (mListener != null) {
                    mListener.onCommitClick(v);
                }
                break;
            case R.id.iv_close_goal://取消
                dismiss();
                break;
        }
    }

    /**
     * Adds fixed text around the arguments. For example, goalType "BMI" shows "BMI目标", goalName
     * "x" shows "目标x", and dataUnit is shown as given.
     */
    public void setGoalInfo(String goalType, String dataUnit, String goalName) {
        mTvGoalName.setText("目标" + goalName);
        mTvGoalType.setText(goalType + "目标");
        mTvDataUnit.setText(dataUnit);
    }
}

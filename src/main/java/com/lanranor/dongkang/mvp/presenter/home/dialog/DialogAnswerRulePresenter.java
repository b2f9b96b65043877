/*
 * Shows a fixed-size centred dialog with an answer time range and rule text, closed by its close
 * icon. The constructor stores the three strings, inflates the layout and fills it at once through
 * setDialogContent, so show can be called straight away. show only sizes, animates and displays
 * the window.
 */
package com.lanranor.dongkang.mvp.presenter.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class DialogAnswerRulePresenter implements View.OnClickListener {
    public Dialog dialog;
    private View dialog_view;
    public TextView id_tv_result;
    private Activity activity;
    private ImageView mIvClose;
    private TextView mTvTime;
    private TextView mTvRuleContent;
    String startTime;
    String endTime;
    String rule;

    public DialogAnswerRulePresenter(Activity activity, String rule, String startTime, String endTime) {
        this.activity = activity;
        this.rule = rule;
        this.endTime = endTime;
        this.startTime = startTime;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.dialog);
        dialog_view = View.inflate(activity, R.layout.answer_rule_dialog, null);
        mIvClose = ViewUtils.find(dialog_view, R.id.iv_close);
        mTvTime = ViewUtils.find(dialog_view, R.id.tv_time);
        mTvRuleContent = ViewUtils.find(dialog_view, R.id.tv_rule_content);
        mIvClose.setOnClickListener(this);
        setDialogContent();
    }

    /**
     * Rewrites both text views from the stored fields and joins the times with a hyphen, e.g.
     * "09:00" and "21:00" give "09:00-21:00"; a null time prints as "null".
     */
    public void setDialogContent() {
        mTvTime.setText(startTime+"-"+endTime);
        mTvRuleContent.setText(rule);
    }

    public void show() {
        // Nothing is shown for a finishing or destroyed activity.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // An outside tap leaves the dialog open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setDimAmount(0.34f);
        window.setContentView(dialog_view);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dp2px(activity, 275);
        // The height is 345 dp, 30 dp less than the answer-rate dialog, at the same 275 dp width.
        lp.height = DensityUtil.dp2px(activity, 345);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is wired to this listener.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}

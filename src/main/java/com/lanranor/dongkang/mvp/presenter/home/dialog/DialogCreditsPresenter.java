/*
 * Shows a fixed-size centred dialog that tells how many questions were answered right and how much
 * energy was earned, with both numbers coloured. Everything is built and filled in the
 * constructor, so show can follow directly. The close icon or dismiss hides it.
 */
package com.lanranor.dongkang.mvp.presenter.home.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class DialogCreditsPresenter implements View.OnClickListener {
    public Dialog dialog;
    private View dialog_view;
    public TextView id_tv_result;
    private Activity activity;
    private ImageView mIvClose;
    private TextView mTvAnswerNumber;

    public DialogCreditsPresenter(Activity activity, String correctNum, String creditNum) {
        this.activity = activity;
        initDialog(correctNum,creditNum);
    }

    private void initDialog(String correctNum, String creditNum) {
        dialog = new Dialog(activity, R.style.dialog);
        dialog_view = View.inflate(activity, R.layout.answer_credits_dialog, null);
        mIvClose = ViewUtils.find(dialog_view, R.id.iv_close);
        mTvAnswerNumber = ViewUtils.find(dialog_view, R.id.tv_answer_number);
        mIvClose.setOnClickListener(this);
        setDialogContent(correctNum,creditNum);
    }

    /**
     * The counts are joined between fixed phrases, e.g. correctNum "3" and creditNum "30" give
     * "你答对了 3 道题，获得 30 能量", 18 chars long. Both strings must be non-null, since their lengths set
     * the span bounds.
     */
    public void setDialogContent(String correctNum, String creditNum) {
        String str1 = "你答对了 ";
        String str2 = " 道题，获得 ";
        String str3 = " 能量";
        String text = str1 + correctNum + str2 + creditNum + str3;
        SpannableString ss = new SpannableString(text);
        // The first span runs from str1's length, 5, to 5+1 = 6, covering "3".
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.char_color_fc4b5e)), str1.length(), str1.length() + correctNum.length(), 18);
        // The second span starts after str1, correctNum and str2 (5+1+7 = 13) and ends at 18-3 =
        // 15, covering "30"; taking the end from the tail fits numbers of any length.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.char_color_fc4b5e)), str1.length() + correctNum.length() + str2.length(), text.length() - str3.length(), 17);
        mTvAnswerNumber.setText(ss);
    }

    public void show() {
        // Nothing is shown for a finishing or destroyed activity.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setDimAmount(0.34f);
        // The view, animation and 275 by 345 dp centred size are applied to the window after
        // dialog.show().
        window.setContentView(dialog_view);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dp2px(activity, 275);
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
        // Only the close icon registers this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}

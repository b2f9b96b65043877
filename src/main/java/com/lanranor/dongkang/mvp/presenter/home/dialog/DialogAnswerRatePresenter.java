/*
 * Builds a fixed-size centred dialog that reports either the answer rate or the correct rate from
 * a DailyGetrateInfo response. The constructor inflates the layout and wires the close icon.
 * setDialogContent then fills the title, rate and grid from the first body entry, and returns this
 * so it can be chained before show. Content is written only by setDialogContent, so calling show
 * without it displays the layout's defaults.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DailyGetrateInfo;
import com.lanranor.dongkang.ui_new.adapter.AnswerRateAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class DialogAnswerRatePresenter implements View.OnClickListener {
    public Dialog dialog;
    private View dialog_view;
    public TextView id_tv_result;
    private Activity activity;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private TextView mTvAnswerType;
    private TextView mTvAnswerNumber;
    private TextView mTvAnswerRate;
    private GridView mGridAnswerRate;
    private DailyGetrateInfo dailyGetrateInfo;
    private String from;

    public DialogAnswerRatePresenter(Activity activity, DailyGetrateInfo dailyGetrateInfo) {
        this.activity = activity;
        this.dailyGetrateInfo = dailyGetrateInfo;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(activity, R.style.dialog);
        dialog_view = View.inflate(activity, R.layout.answer_rate_dialog, null);
        mIvClose = ViewUtils.find(dialog_view, R.id.iv_close);
        mTvTitle = ViewUtils.find(dialog_view, R.id.tv_title);
        mTvAnswerNumber = ViewUtils.find(dialog_view, R.id.tv_answer_number);
        mTvAnswerType = ViewUtils.find(dialog_view, R.id.tv_answer_type);
        mTvAnswerRate = ViewUtils.find(dialog_view, R.id.tv_answer_rate);
        mGridAnswerRate = ViewUtils.find(dialog_view, R.id.grid_answer_rate);
        mIvClose.setOnClickListener(this);
    }

    /**
     * "answerRate" selects the answer-rate texts and sums, and any other value, null included,
     * selects the correct-rate branch. Each branch hands the full data list to AnswerRateAdapter
     * with a matching mode string.
     */
    public DialogAnswerRatePresenter setDialogContent(String from) {
        this.from = from;
        String title, answerRateType, rateValue, answerNumberRate1, answerNumberRate2, dot;
        // Only the first body entry is read, and its rate list must hold at least one item, or the
        // get calls throw.
        List<DailyGetrateInfo.RateBean> rateBeans = dailyGetrateInfo.body.get(0).rate;
        List<DailyGetrateInfo.DataBean> dataBeans = dailyGetrateInfo.body.get(0).data;
        if ("answerRate".equals(from)) {
            title = "答题率";
            answerRateType = "答题率";
            rateValue = rateBeans.get(0).answerRate;
            answerNumberRate1 = rateBeans.get(0).answerSum;
            answerNumberRate2 = rateBeans.get(0).questionSum;
            mGridAnswerRate.setAdapter(new AnswerRateAdapter(activity, dataBeans,"answerRate"));
            dot = " 道题，共 ";
        } else {
            title = "正确率";
            answerRateType = "正确率";
            rateValue = rateBeans.get(0).rightRate;
            answerNumberRate1 = rateBeans.get(0).answerSum;
            answerNumberRate2 = rateBeans.get(0).right;
            mGridAnswerRate.setAdapter(new AnswerRateAdapter(activity, dataBeans,"correctRate"));
            dot = " 道题，答对 ";
        }
        mTvTitle.setText(title);
        mTvAnswerType.setText(answerRateType);
        mTvAnswerRate.setText(rateValue);
        String str1 = "你已经答了 ";
        String str2 = " 道题";
        // The two counts are spliced between fixed phrases, e.g. answerSum "12" and questionSum
        // "20" give "你已经答了 12 道题，共 20 道题", 19 chars long.
        String text = str1 + answerNumberRate1 + dot + answerNumberRate2 + str2;
        SpannableString ss = new SpannableString(text);
        // The first count starts right after str1 (6 chars), so in the example it spans indexes 6
        // to 8, the "12".
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.char_color_fc4b5e)), str1.length(), str1.length() + answerNumberRate1.length(), 18);
        // The second count begins after str1, the first count and dot (6+2+6 = 14) and ends before
        // str2 at 19-3 = 16, the "20"; measuring from the end fits counts of any length.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.char_color_fc4b5e)), str1.length() + answerNumberRate1.length() + dot.length(), text.length() - str2.length(), 17);
        mTvAnswerNumber.setText(ss);
        return this;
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
        // The view, animation and 275 by 375 dp centred size are applied to the window after
        // dialog.show(), on each call.
        window.setContentView(dialog_view);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dp2px(activity, 275);
        lp.height = DensityUtil.dp2px(activity, 375);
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
        // Only the close icon is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}

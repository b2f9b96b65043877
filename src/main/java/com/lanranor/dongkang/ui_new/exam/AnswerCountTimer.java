package com.lanranor.dongkang.ui_new.exam;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时辅助类
 */
public class AnswerCountTimer extends CountDownTimer {

    private TextView mTvCountdowTime;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval Ignored; {@link #onTick(long)} is always called every 1000 millis.
     */
    public AnswerCountTimer(long millisInFuture, long countDownInterval) {
        // The countDownInterval argument is not passed on: ticks always come every 1000 ms, so
        // onTick shows whole seconds.
        super(millisInFuture, 1000);
    }

    public void setCountdownView(TextView tvCountdowTime) {
        this.mTvCountdowTime = tvCountdowTime;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        if (mTvCountdowTime == null) return;

        // The view stays disabled while the countdown runs and is enabled again only in onFinish.
        mTvCountdowTime.setEnabled(false);

        // Integer division rounds down, so 2999 ms left shows "2".
        mTvCountdowTime.setText(millisUntilFinished/1000+"");
    }

    @Override
    public void onFinish() {
        if (mTvCountdowTime == null) return;

        mTvCountdowTime.setEnabled(true);
        mTvCountdowTime.setText("0");
    }
}

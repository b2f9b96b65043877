package com.lanranor.dongkang.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "get code" button: while it runs the button is disabled and shows
 * text + the seconds left ("倒计时(59s)"); at the end it is enabled again with its own text, or
 * "重新获取" when asked for.
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final TextView button;
    private final String originalText;
    private final boolean resendText;
    private final CountDownTimer timer;
    private OnFinishListener listener;

    public CountDownButtonHelper(TextView button, String defaultString, int max, int interval) {
        this(button, defaultString, max, interval, false);
    }

    /**
     * @param max      seconds to count down
     * @param interval seconds between two updates
     * @param resend   show "重新获取" at the end instead of the button's own text
     */
    public CountDownButtonHelper(final TextView button, final String defaultString, int max, int interval, boolean resend) {
        this.button = button;
        this.originalText = button.getText().toString();
        this.resendText = resend;
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(defaultString + "(" + (millisUntilFinished + 999) / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(resendText ? "重新获取" : originalText);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }
}

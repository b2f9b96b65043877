/*
 * setContent parses the text as a BigDecimal, then runs a float ValueAnimator from startNum to
 * that value, writing each frame rounded half up to the target's decimals.
 */
package com.lanranor.dongkang.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * TextView that counts up from the start number to the number it is given, over the set
 * duration, keeping the decimals of that number ("12.50" counts 1.00, 1.37, ... 12.50). Text
 * that is no number is shown as it is.
 */
public class NumberRunningTextView extends TextView {

    private long duration = 1000;
    private float startNum;
    private ValueAnimator animator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartNum(float startNum) {
        this.startNum = startNum;
    }

    public void setContent(String content) {
        if (animator != null) {
            // A previous count still running would keep overwriting the text.
            animator.cancel();
        }
        final BigDecimal end;
        try {
            end = new BigDecimal(content.trim());
        } catch (Exception e) {
            setText(content);
            return;
        }
        // Decimals of the target: "12.50" gives 2; "1E+3" has scale -3, which is raised to 0, so
        // it shows "1000".
        final int scale = Math.max(0, end.scale());
        // A duration of zero or less shows the final number at once.
        if (duration <= 0) {
            setText(end.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
            return;
        }
        animator = ValueAnimator.ofFloat(startNum, end.floatValue());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The last frame writes the parsed value itself, since its float form can differ
                // in far decimals; earlier frames take the float's exact binary value before
                // rounding.
                BigDecimal value = animation.getAnimatedFraction() >= 1f ? end
                        : new BigDecimal((float) animation.getAnimatedValue());
                setText(value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        });
        animator.start();
    }
}

package com.lanranor.dongkang.ui.exam;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.OtherUtils;

/**
 * Marks the blanks of a fill-in question: every occurrence of the placeholder text in the target
 * TextView is coloured so the blanks stand out from the question text.
 */
public class FillBlankView {

    public void setTargetViewAndText(Context context, TextView target, String blank) {
        String text = target.getText().toString();
        SpannableString spannable = new SpannableString(text);
        int from = text.indexOf(blank);
        while (from >= 0 && blank.length() > 0) {
            spannable.setSpan(new ForegroundColorSpan(OtherUtils.getColor(R.color.char_color_fc4a5c)),
                    from, from + blank.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = text.indexOf(blank, from + blank.length());
        }
        target.setText(spannable);
    }
}

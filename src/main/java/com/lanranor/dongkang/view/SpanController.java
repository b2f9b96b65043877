package com.lanranor.dongkang.view;

import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fill-in-the-blank text: every run of two or more underscores in the question becomes a
 * ReplaceSpan blank. Tapping a blank reports it to the OnClick; the caller then lays its EditText
 * over the blank (drawSpanRect, setEtXY) and writes what is typed back into it (setData).
 */
public class SpanController {

    private static final Pattern BLANK = Pattern.compile("_{2,}");

    /** The placeholder every blank is as wide as; also the most characters a blank takes. */
    public String mWidthStr = "________";
    /** Id of the blank being edited. */
    public int mOldSpan = -1;
    private final List<ReplaceSpan> spans = new ArrayList<>();
    private TextView textView;

    public void makeData(final ReplaceSpan.OnClick onClick, final TextView tv, String str) {
        textView = tv;
        spans.clear();
        SpannableStringBuilder builder = new SpannableStringBuilder(str == null ? "" : str);
        Matcher matcher = BLANK.matcher(builder.toString());
        while (matcher.find()) {
            final ReplaceSpan span = new ReplaceSpan(spans.size(), mWidthStr);
            spans.add(span);
            builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onClick != null) {
                        onClick.OnClick(tv, span.id, span);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(builder);
    }

    /** Writes text into the given blank, or into the blank with that id when span is null. */
    public void setData(String text, ReplaceSpan span, int id) {
        if (span == null) {
            for (ReplaceSpan s : spans) {
                if (s.id == id) {
                    span = s;
                }
            }
        }
        if (span == null) {
            return;
        }
        span.mText = text;
        if (textView != null) {
            textView.invalidate();
        }
    }

    /** Where the blank lies within the TextView, in the TextView's own coordinates. */
    public RectF drawSpanRect(TextView v, ReplaceSpan span) {
        CharSequence text = v.getText();
        Layout layout = v.getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return new RectF();
        }
        Spanned spanned = (Spanned) text;
        int start = spanned.getSpanStart(span);
        int end = spanned.getSpanEnd(span);
        int line = layout.getLineForOffset(start);
        float left = layout.getPrimaryHorizontal(start);
        float right = left + v.getPaint().measureText(mWidthStr);
        if (layout.getLineForOffset(end) == line && end < text.length()) {
            right = Math.max(right, layout.getPrimaryHorizontal(end));
        }
        return new RectF(left + v.getTotalPaddingLeft(), layout.getLineTop(line) + v.getTotalPaddingTop(),
                right + v.getTotalPaddingLeft(), layout.getLineBottom(line) + v.getTotalPaddingTop());
    }

    /** Lays the EditText exactly over the blank. */
    public void setEtXY(TextView v, EditText et, RectF rectF) {
        ViewGroup.LayoutParams lp = et.getLayoutParams();
        if (lp != null) {
            lp.width = (int) rectF.width();
            lp.height = (int) rectF.height();
            et.setLayoutParams(lp);
        }
        et.setTranslationX(v.getLeft() + rectF.left - et.getLeft());
        et.setTranslationY(v.getTop() + rectF.top - et.getTop());
        et.setVisibility(View.VISIBLE);
        et.requestFocus();
        et.setSelection(et.getText().length());
    }
}

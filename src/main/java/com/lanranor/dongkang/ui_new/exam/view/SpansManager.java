package com.lanranor.dongkang.ui_new.exam.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fill-in question text: each "$%$" of the title becomes a ReplaceSpan blank in the TextView.
 * Tapping a blank tells the listener, keeps what was typed for the blank tapped before and puts
 * the tapped blank's text into the EditText, where the next answer is typed.
 */
public class SpansManager {

    private static final String BLANK = "$%$";
    private static final String PLACEHOLDER = "________";

    private final ReplaceSpan.OnClickListener listener;
    private final TextView textView;
    private final EditText editText;
    private final List<ReplaceSpan> spans = new ArrayList<>();
    private ReplaceSpan lastChecked;

    public SpansManager(ReplaceSpan.OnClickListener listener, TextView textView, EditText editText) {
        this.listener = listener;
        this.textView = textView;
        this.editText = editText;
    }

    public void doFillBlank(String title) {
        spans.clear();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int from = 0;
        int at;
        while ((at = title.indexOf(BLANK, from)) >= 0) {
            builder.append(title, from, at);
            final ReplaceSpan span = new ReplaceSpan(spans.size(), PLACEHOLDER);
            spans.add(span);
            int start = builder.length();
            builder.append(PLACEHOLDER);
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    check(span);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = at + BLANK.length();
        }
        builder.append(title.substring(from));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
        if (!spans.isEmpty()) {
            lastChecked = spans.get(0);
        }
    }

    private void check(ReplaceSpan span) {
        setLastCheckedSpanText(editText.getText().toString());
        lastChecked = span;
        editText.setText(span.mText);
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        if (listener != null) {
            listener.OnClick(textView, span.id, span);
        }
    }

    /** Writes text into the blank tapped last. */
    public void setLastCheckedSpanText(String text) {
        if (lastChecked != null) {
            lastChecked.mText = text;
            textView.invalidate();
        }
    }

    /** The text of every blank, in order. */
    public List<String> getMyAnswer() {
        List<String> answer = new ArrayList<>();
        for (ReplaceSpan span : spans) {
            answer.add(span.mText);
        }
        return answer;
    }
}

/*
 * An EditText that pushes its whole text to an optional OnTextChaged callback after every edit,
 * through one TextWatcher added in the constructor. The callback can be set or replaced at any
 * time, and edits made while it is null are not reported.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text box that reports its whole text after every change to the OnTextChaged listener set on it
 * (used to show a character count).
 */
public class CommonEditText extends EditText {

    /**
     * Null until setOnTextChaged is called; the watcher checks for null on every edit.
     */
    private OnTextChaged onTextChaged;

    public CommonEditText(Context context) {
        this(context, null);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only afterTextChanged acts; TextWatcher requires the other two hooks, and they are left
        // empty.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChaged != null) {
                    // Passes the whole text as a String rather than the change, so the receiver
                    // can count characters directly.
                    onTextChaged.setText(s.toString());
                }
            }
        });
    }

    public void setOnTextChaged(OnTextChaged onTextChaged) {
        this.onTextChaged = onTextChaged;
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the given context.
     */
    public void setHintColor(Context context, int colorRes) {
        setHintTextColor(ContextCompat.getColor(context, colorRes));
    }

    public interface OnTextChaged {
        void setText(String s);
    }
}

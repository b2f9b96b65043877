/*
 * The group keeps the checked id itself and finds buttons with findViewById across its whole
 * subtree, so buttons can sit in nested layouts. Each RadioButton found when a child is added gets
 * the shared listener. A button checked by the user goes through setCheckedButton, which unchecks
 * the old button, checks the new one and reports the id.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose RadioButtons may sit anywhere below it (inside nested layouts): checking one
 * unchecks the others and reports the checked id.
 */
public class MyRadioGroup extends LinearLayout {

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Ignores unchecks, and ignores every change made by setCheckedButton itself, whose setChecked
     * calls would otherwise re-enter here.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedButton(buttonView.getId());
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the views inside the child at the moment it is added are scanned.
        hookButtons(child);
    }

    private void hookButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // An id is needed so setCheckedButton can find the button again with findViewById.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // A button already checked in the layout becomes the group's selection.
                setCheckedButton(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        // Checking the same id again does nothing, but NO_ID always goes through, so clearCheck
        // reports NO_ID even when nothing was checked.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        setCheckedButton(id);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void setCheckedButton(int id) {
        // Set before touching the buttons so that their callbacks are ignored.
        protectFromCheckedChange = true;
        if (checkedId != View.NO_ID && checkedId != id) {
            View old = findViewById(checkedId);
            if (old instanceof RadioButton) {
                ((RadioButton) old).setChecked(false);
            }
        }
        if (id != View.NO_ID) {
            View now = findViewById(id);
            if (now instanceof RadioButton) {
                ((RadioButton) now).setChecked(true);
            }
        }
        protectFromCheckedChange = false;
        // Stored and reported only after the buttons are updated; a clear reports NO_ID.
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}

// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve:
// what both pickers share. The picker is laid over its decor view (the given container, else the
// activity's content): a shaded cover with the content at the bottom, which is the caller's custom
// layout (with the wheels put into its "optionspicker"/"timepicker" view, else added at its end) or
// a bar with cancel, title and confirm above the wheels. Before the picker is laid out (and so each
// time it is shown and its content changes) it refreshes its wheels (refreshWheels), as the library's
// wheels show what their lists hold when they are drawn.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

import java.util.Arrays;

public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;
    private FrameLayout rootView;
    protected LinearLayout wheelsView;
    private boolean showing;
    private OnDismissListener onDismissListener;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
    }

    /** Builds the cover, the content and the (empty) row the wheels go in. */
    protected void initViews(String wheelsId) {
        rootView = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                refreshWheels();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        rootView.setBackgroundColor(mPickerOptions.outSideColor);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerOptions.cancelable) {
                    dismiss();
                }
            }
        });
        wheelsView = new LinearLayout(context);
        wheelsView.setOrientation(LinearLayout.HORIZONTAL);
        wheelsView.setGravity(Gravity.CENTER);
        View content;
        if (mPickerOptions.layoutRes != 0) {
            content = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, rootView, false);
            int id = context.getResources().getIdentifier(wheelsId, "id", context.getPackageName());
            View holder = id != 0 ? content.findViewById(id) : null;
            ViewGroup target = holder instanceof ViewGroup ? (ViewGroup) holder
                    : content instanceof ViewGroup ? (ViewGroup) content : null;
            if (target != null) {
                target.addView(wheelsView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(content);
            }
        } else {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            bar.setPadding(pad, pad, pad, pad);
            TextView cancel = new TextView(context);
            cancel.setText(mPickerOptions.textContentCancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            TextView title = new TextView(context);
            title.setText(mPickerOptions.textContentTitle);
            title.setGravity(Gravity.CENTER);
            final TextView submit = new TextView(context);
            submit.setText(mPickerOptions.textContentConfirm);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData(submit);
                    dismiss();
                }
            });
            bar.addView(cancel);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(submit);
            box.addView(bar);
            box.addView(wheelsView);
            content = box;
        }
        content.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(content, lp);
        setKeyBackCancelable(mPickerOptions.cancelable);
    }

    /** A wheel of texts; keeps its place when the texts change. */
    protected NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(mPickerOptions.cyclic);
        wheelsView.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Sets the texts of a wheel: none (null) hides it, an empty list leaves it shown with no choice.
     * A shown wheel that already holds these texts is left as it is (no new layout pass).
     */
    protected static void setWheelItems(NumberPicker wheel, String[] items) {
        if (items == null) {
            wheel.setVisibility(View.GONE);
            return;
        }
        if (items.length == 0) {
            items = new String[]{""};
        }
        if (wheel.getVisibility() == View.VISIBLE && Arrays.equals(wheel.getDisplayedValues(), items)) {
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        int value = Math.min(wheel.getValue(), items.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.length - 1);
        wheel.setDisplayedValues(items);
        wheel.setValue(value);
    }

    private ViewGroup decorView() {
        if (mPickerOptions.decorView != null) {
            return mPickerOptions.decorView;
        }
        return (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void show() {
        show(true);
    }

    public void show(boolean withAnim) {
        if (showing) {
            return;
        }
        showing = true;
        refreshWheels();
        decorView().addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
    }

    public void show(View v) {
        show(true);
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /** Whether the back key closes the picker. */
    public void setKeyBackCancelable(boolean isCancelable) {
        rootView.setFocusable(isCancelable);
        rootView.setFocusableInTouchMode(isCancelable);
        rootView.setOnKeyListener(isCancelable ? new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && showing) {
                    dismiss();
                    return true;
                }
                return false;
            }
        } : null);
    }

    /** Brings the wheels up to date with what the picker was given (its lists may have changed since). */
    protected void refreshWheels() {
    }

    /** Hands the current choice to the select listener (a custom layout's confirm button calls this). */
    public void returnData() {
        returnData(rootView);
    }

    protected abstract void returnData(View v);
}

package com.lanranor.dongkang.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a view's window for the soft keyboard: when the visible part of the window shrinks by
 * more than a quarter, the keyboard is open (its height is reported); when it grows back, closed.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visible);
        int total = activityRootView.getRootView().getHeight();
        int keyboardHeight = total - visible.bottom;
        boolean opened = keyboardHeight > total / 4;
        if (opened == isSoftKeyboardOpened) {
            return;
        }
        isSoftKeyboardOpened = opened;
        for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
            if (opened) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            } else {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}

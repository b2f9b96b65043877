/*
 * Builds a bottom popup of three full-width buttons stacked in a white vertical layout over a
 * half-transparent dark background. All three buttons report to the one listener the caller passes
 * in, so the caller tells them apart by the clicked view, and the last button closes the popup
 * before reporting.
 */
package com.lanranor.dongkang.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Bottom popup to choose a picture: "拍照", "从相册选择" and "取消". Each button goes to the click
 * listener the caller hands in; "取消" also closes the popup.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, final View.OnClickListener itemsOnClick) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        addButton(layout, "拍照", itemsOnClick);
        addButton(layout, "从相册选择", itemsOnClick);
        // The listener that addButton set on the last button is replaced here, so this button
        // closes the popup itself and then still forwards the click.
        Button cancel = addButton(layout, "取消", itemsOnClick);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the caller's listener runs, so the listener sees it
                // already closed.
                dismiss();
                // With a null listener the other two buttons do nothing on click, but this one
                // still closes the popup.
                if (itemsOnClick != null) {
                    itemsOnClick.onClick(v);
                }
            }
        });
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a non-null background drawable takes key events and can be closed
        // by touching outside it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /**
     * Adds one full-width, content-high button to the end of the layout, so buttons appear top to
     * bottom in call order, and returns it so its listener can be changed.
     */
    private Button addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setId(View.generateViewId());
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }
}

package com.lanranor.dongkang.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small dark popup with a row of actions ("赞", "评论"), shown to the left of the view it is
 * opened on. Tapping an action closes it.
 */
public class TitlePopup extends PopupWindow {

    private final Context context;
    private final LinearLayout layout;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        this.context = context;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF4C4C4C);
        background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        layout.setBackgroundDrawable(background);
        setContentView(layout);
    }

    public void addAction(ActionItem action) {
        TextView item = new TextView(context);
        item.setText(action.mTitle);
        item.setTextColor(0xFFFFFFFF);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    /** Opens the popup to the left of anchor (the button of the list row at position). */
    public void show(View anchor, int position) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getWidth(),
                location[1] + (anchor.getHeight() - getHeight()) / 2);
    }
}

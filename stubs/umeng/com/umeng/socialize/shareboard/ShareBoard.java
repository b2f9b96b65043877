// Stand-in for the Umeng share SDK (com.umeng.socialize), which Maven Central does not serve:
// the share board: a pop-up row of platform buttons at the bottom of the screen; a tap closes it
// and hands the button to the listener.
package com.umeng.socialize.shareboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

/**
 * Builds the board from plain text views; unlike the Umeng board, it shows no platform icons, and
 * cancel button visibility is the only ShareBoardConfig setting it reads.
 */
public class ShareBoard extends PopupWindow {

    private final Activity activity;

    public ShareBoard(Activity activity, List<SnsPlatform> platforms, ShareBoardConfig config,
                      final ShareBoardlistener listener) {
        super(activity);
        this.activity = activity;
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(activity);
        for (final SnsPlatform platform : platforms) {
            TextView button = new TextView(activity);
            button.setText(platform.mShowWord);
            button.setPadding(pad, pad, pad, pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onclick(platform, platform.mPlatform);
                    }
                }
            });
            row.addView(button);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.addView(row);
        root.addView(scroll);
        if (config == null || config.cancelButtonVisible) {
            TextView cancel = new TextView(activity);
            cancel.setText("取消");
            cancel.setGravity(Gravity.CENTER);
            cancel.setPadding(pad, pad, pad, pad);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            root.addView(cancel);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}

/*
 * Applies the app's refresh-indicator colors, size and listener to a SwipeRefreshLayout in one
 * call.
 */
package com.lanranor.dongkang.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;

import com.lanranor.dongkang.R;

public class SwipeRefreshUtil {

    public static void setSiwpeLayout(SwipeRefreshLayout refreshLayout, Context context, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        // A null context skips every step, including attaching the listener, so no refresh
        // callback is registered.
        if(context==null)
            return;
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context,
                R.color.main_color));
        refreshLayout.setSize(DensityUtil.dp2px(context, 50));
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setOnRefreshListener(refreshListener);
    }


}

/*
 * Works out the text color of a notification's content view so callers can tell whether the
 * notification bar is dark. The builder's content view is inflated or applied locally,
 * iteratorView walks the resulting view tree and hands each view to a Filter callback, and the
 * title TextView's color is returned. When nothing is found, the app's char_color0 resource is
 * returned instead. isDarkNotificationBar compares that color with black by RGB distance.
 */
package com.lanranor.dongkang.media;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lanranor.dongkang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取通知栏字体颜色
 */
public class NotificationColorUtil {

    private static String DUMMY_TITLE = "DUMMY_TITLE";
    /**
     * Only the filter in getNotificationColorCompatInternal writes this, and nothing resets it, so
     * a color found on one call is still there on later calls; 0 means none found yet.
     */
    private static int titleColor;
    /**
     * 获取通知栏字体颜色
     */
    public static int getNotificationColor(Context context, NotificationCompat.Builder builder) {
        return getNotificationColorCompat(context, builder);
    }
    /**
     * 判断通知栏是否暗色
     */
    public static boolean isDarkNotificationBar(Context context, NotificationCompat.Builder builder) {
        // Light text means a dark bar: white text is about 441.7 from black, so it is not similar
        // and this returns true; black text gives distance 0 and false.
        return !isSimilarColor(0xFF000000, getNotificationColor(context, builder));
    }
    /**
     * 判断两个颜色是否相似
     *
     * @param baseColor : 比对颜色 0xFF000000
     * @param color     : 目标颜色
     * @return true; false
     */
    private static boolean isSimilarColor(int baseColor, int color) {
        // OR-ing in full alpha means only red, green and blue affect the distance.
        int simpleBaseColor = baseColor | 0xFF000000;
        int simpleColor = color | 0xFF000000;
        int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        // Euclidean RGB distance, at most about 441.7. Example: 0x606060 against black is sqrt(3 ×
        // 96²) ≈ 166.3, below 180, so similar; 0x808080 gives about 221.7, not similar.
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        return value < 180.0;
    }
    /**
     * 首先设置通知标题，然后获取ContentView，然后获取ContentView下的控件，找出标题所在的控件，获取该控件的字体颜色
     */
    private static int getNotificationColorCompatInternal(final Context context, NotificationCompat.Builder builder) {
        // Overwrites the caller's title with a known string, so the search below can spot the
        // title view by its text when it lacks android.R.id.title.
        builder.setContentTitle(DUMMY_TITLE);
        RemoteViews contentView = builder.getContentView();
        if (contentView == null) {
            return ContextCompat.getColor(context, R.color.char_color0);
        }
        ViewGroup container = (ViewGroup) contentView.apply(context, new FrameLayout(context));
        if (container == null) {
            return ContextCompat.getColor(context, R.color.char_color0);
        }
        TextView titleTextView = container.findViewById(android.R.id.title);
        if (titleTextView == null) {
            iteratorView(container, new Filter() {
                public void filter(View v) {
                    TextView titleTextView = (TextView) v;
                    if (DUMMY_TITLE.equals(titleTextView.getText().toString())) {
                        titleColor = titleTextView.getCurrentTextColor();
                    }
                }
            });
            if (titleColor == 0) {
                return ContextCompat.getColor(context, R.color.char_color0);
            } else {
                return titleColor;
            }
        } else {
            return titleTextView.getCurrentTextColor();
        }
    }
    /**
     * 遍历ContentView下的控件
     */
    private static void iteratorView(View rootView, Filter filter) {
        if (rootView == null || filter == null) {
            return;
        }
        // Pre-order: the root and every descendant reach the filter, each parent before its
        // children.
        filter.filter(rootView);
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                iteratorView(viewGroup.getChildAt(i), filter);
            }
        }
    }
    private interface Filter {
        void filter(View v);
    }
    /**
     * 遍历ContentView下的控件，找出字体最大的控件颜色
     */
    private static int getNotificationColorCompat(final Context context, NotificationCompat.Builder builder) {
        RemoteViews contentView = builder.getContentView();
        if (contentView == null) {
            return ContextCompat.getColor(context, R.color.char_color0);
        }
        // Inflates the layout resource directly instead of applying the RemoteViews, so the colors
        // read are the ones the layout declares.
        final int layoutId = contentView.getLayoutId();
        View layout = LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleTextView = layout.findViewById(android.R.id.title);
        if (titleTextView == null) {
            final List<TextView> textViews = new ArrayList<>();
            iteratorView(layout, new Filter() {
                public void filter(View v) {
                    if (v instanceof TextView) {
                        textViews.add((TextView) v);
                    }
                }
            });
            int color = 0;
            // Starting below any real size makes the first TextView win at once, and the strict >
            // keeps the earliest one on ties; sizes 14, 18, 18 select index 1.
            float textSize = Integer.MIN_VALUE;
            for (int i = 0; i < textViews.size(); i++) {
                final TextView textView = textViews.get(i);
                float currentTextSize = textView.getTextSize();
                if (currentTextSize > textSize) {
                    textSize = currentTextSize;
                    color = i;
                }
            }
            if (textViews.isEmpty()) {
                return ContextCompat.getColor(context, R.color.char_color0);
            }
            return textViews.get(color).getCurrentTextColor();
        } else {
            return titleTextView.getCurrentTextColor();
        }
    }
}

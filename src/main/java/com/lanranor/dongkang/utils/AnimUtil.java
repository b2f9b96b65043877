/*
 * Holds static helpers for screen transitions and window dimming, plus a fixed set of line
 * segments. The transition methods each pass an enter and an exit animation to
 * overridePendingTransition, which only takes effect right after startActivity or finish on that
 * activity. dark and light change the window's alpha through its layout attributes.
 */
package com.lanranor.dongkang.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanranor.dongkang.R;

import java.util.ArrayList;
import java.util.List;

public class AnimUtil {
    public AnimUtil() {
        super();
    }

    public static List<View> mViewList;
    private static Handler handler, sparkHandler;
    private static Runnable runnable;
    public static List<List<List>> randomList = new ArrayList<List<List>>();

    /**
     * 从头部划到尾部
     *
     * @param activity
     */
    public static void fromTopToBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
    }

    /**
     * 从尾部划到头部
     *
     * @param activity
     */
    public static void fromBottomToTop(Activity activity) {
        activity.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    /**
     * 从尾部划到头部
     *
     * @param activity
     */
    public static void fromBottomToTop2(Activity activity) {
        // A zero resource id means no animation on that side, so here only the incoming screen
        // animates.
        activity.overridePendingTransition(R.anim.in_from_bottom2, 0);
    }

    /**
     * 从头部划到尾部
     *
     * @param activity
     */
    public static void fromTopToBottom2(Activity activity) {
        // Only the leaving screen animates; the entering one gets zero, meaning no animation.
        activity.overridePendingTransition(0, R.anim.out_to_top2_2);
    }

    /**
     * 页面顺着移动
     *
     * @param activity
     */
    public static void forward(Activity activity) {
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 从下往上进入
     *
     * @param activity
     */
    public static void jump(Activity activity) {
        activity.overridePendingTransition(R.anim.activiy_in_from_down, R.anim.activity_out_to_up);
    }

    /**
     * 跳转
     *
     * @param activity
     */
    public static void fastOpen(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_in_just_now, R.anim.activity_out_just_now);
    }

    /**
     * 返回
     *
     * @param activity
     */
    public static void back(Activity activity) {
        activity.overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
    }

    public static void backVerticle(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_back_enter, R.anim.activity_back_exit);
    }

    public static void dark(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Half opacity makes the whole window see-through, content included; light sets it back to
        // 1.
        float f = 0.5f;

        attributes.alpha = f;
        window.setAttributes(attributes);
        // Sleeps the calling thread for 50 ms after the attributes are applied; on the UI thread
        // nothing else runs in that time.
        SystemClock.sleep(50);
    }

    public static void light(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        float f = 1f;

        attributes.alpha = f;
        window.setAttributes(attributes);
        // Besides restoring full opacity, this turns on FLAG_DIM_BEHIND, which dark does not
        // touch.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    // 线段端点坐标 {x1, y1, x2, y2}
    public static ArrayList<float[]> getPointArray() {
        // A fresh list on each call, so callers may change it. It holds eleven segments: six
        // within x 0 to 50, then five within x 60 to 108, all within y 0 to 30; {25, 0, 50, 10},
        // for example, runs from (25, 0) to (50, 10).
        ArrayList<float[]> list = new ArrayList<>();
        list.add(new float[]{0, 0, 25, 0});
        list.add(new float[]{0, 0, 0, 30});
        list.add(new float[]{25, 0, 50, 10});
        list.add(new float[]{50, 10, 50, 20});
        list.add(new float[]{50, 20, 20, 30});
        list.add(new float[]{20, 30, 0, 30});

        list.add(new float[]{60, 0, 60, 15});
        list.add(new float[]{60, 15, 60, 30});
        list.add(new float[]{60, 15, 85, 15});
        list.add(new float[]{85, 15, 108, 0});
        list.add(new float[]{85, 15, 108, 30});
        return list;
    }
}

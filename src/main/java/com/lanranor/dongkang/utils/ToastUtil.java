package com.lanranor.dongkang.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short and long toasts. One toast is kept, so a new message replaces the one on screen.
 */
public class ToastUtil {

    private static Toast toast;

    public static void show(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
    }

    public static void showToast(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
    }

    public static void showL(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_LONG, Gravity.NO_GRAVITY);
    }

    /**
     * The form hints of the create-team screen: shown in the middle of the screen.
     */
    public static void showImg(Context context, String msg) {
        showText(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    private static void showText(Context context, String msg, int duration, int gravity) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (gravity != Gravity.NO_GRAVITY) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}

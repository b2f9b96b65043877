/*
 * Sizes an ImageView to a fixed aspect ratio and then fills it, either by loading a URL through
 * ImageUtil or by setting a drawable background. Width is usually the screen width minus a dp
 * margin converted by DensityUtil. Each method overwrites the view's existing layout params in
 * pixels and writes them back before the image is requested, so the view already has its final
 * size when loading starts. Fractional heights are truncated to an int.
 */
package com.lanranor.dongkang.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ScaleImageUtil {
    //---------  比例：1:3，高是宽的1/3
    // 带失败成功图片
    public static void showImg1B3(Context context, ImageView im, String url) {
        if (im == null) {
            return;
        }
        ViewGroup.LayoutParams para;
        // Assumes the view already carries layout params; only a null view is guarded against.
        para = im.getLayoutParams();
        para.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 24);
        para.height = (int) (para.width * (1.0 / 3));
        im.setLayoutParams(para);
        ImageUtil.show(im, url);
    }

    /**
     * Uses the same 1:3 sizing as showImg1B3 and differs only in the loader, passing 15 to the
     * rounded-image call.
     */
    public static void showRoundImg1B3(Context context, ImageView im, String url) {
        if (im == null) {
            return;
        }
        ViewGroup.LayoutParams para;
        para = im.getLayoutParams();
        para.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 24);
        para.height = (int) (para.width * (1.0 / 3));
        im.setLayoutParams(para);
        ImageUtil.showRoundedImage1(im, url, 15);
    }

    //---------  比例：1:2.3，高是宽的1/2.3
    public static void showImg1B2p3(Context context, ImageView im, String url) {
        if (im == null) {
            return;
        }
        ViewGroup.LayoutParams para;
        para = im.getLayoutParams();
        para.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 24);
        para.height = (int) (para.width * (1.0 / 2.3));
        im.setLayoutParams(para);
        ImageUtil.show(im, url);
    }

    // 不带失败成功图片
    public static void showImg1B2p3(Context context, ImageView im, int resId) {
        if (im == null) {
            return;
        }
        ViewGroup.LayoutParams para;
        para = im.getLayoutParams();
        para.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 24);
        para.height = (int) (para.width * (1.0 / 2.3));
        im.setLayoutParams(para);
        im.setBackgroundResource(resId);
    }

    //---------  比例：9:16
    //带失败成功图片
    public static void showImg9B16(Context context, ImageView im, String url) {
        if ((im == null) || (context == null)) {
            return;
        }
        ViewGroup.LayoutParams para;
        para = im.getLayoutParams();
        // 长
        para.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 30);
        para.height = (int) (para.width * (9.0 / 16));
        im.setLayoutParams(para);
        ImageUtil.show(im, url);
    }

    //  圆角
    public static void showRoundedImg9B16(Context context, ImageView im, String url) {
        if ((im == null) || (context == null)) {
            return;
        }
        ViewGroup.LayoutParams para;
        para = im.getLayoutParams();
        // 长
        para.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 30);
        para.height = (int) (para.width * (9.0 / 16));
        im.setLayoutParams(para);
        ImageUtil.showRoundedImage3(im, url, 20);
    }

    //   论坛发帖展示
    public static void showArticleImg(Context context, ImageView im, String url) {
        if ((im == null) || (context == null)) {
            return;
        }
        ViewGroup.LayoutParams para;
        para = im.getLayoutParams();
        // 长
        para.width = DensityUtil.dp2px(context, 200);
        para.height = (int) (para.width * (9.0 / 16));
        im.setLayoutParams(para);
        ImageUtil.showArticle(im, url);
    }

    // 不带失败成功图片
    public static void showImg9B16(Context context, ImageView im, int resId) {
        if ((im == null) || (context == null)) {
            return;
        }
        ViewGroup.LayoutParams para;
        para = im.getLayoutParams();
        para.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 30);
        para.height = (int) (para.width * (9.0 / 16));
        im.setLayoutParams(para);
        im.setBackgroundResource(resId);
    }

    //  比例：1:1p8
    //带失败成功图片
    public static void showImg1B1P8(Context context, ImageView im, String url, String type) {
        if (im == null) {
            return;
        }

        ViewGroup.LayoutParams para;
        para = im.getLayoutParams();
        int imgW = 0;
        // 根据对应的类型选择宽度
        if ("live".equals(type)) {
            imgW = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 24);
            para.width = imgW;
        } else if ("video".equals(type)) {
            imgW = ScreenUtil.getScreenWidth(context) / 2 - DensityUtil.dp2px(context, 18);
            para.width = imgW;
        }
        para.height = (int) (imgW / 1.8);
        im.setLayoutParams(para);
        ImageUtil.showRoundedImage3(im, url, 12);
    }

    // 不带失败成功图片
    public static void showImg1B1P8(Context context, ImageView im, int resId, String type) {
        if (im == null) {
            return;
        }

        ViewGroup.LayoutParams para;
        para = im.getLayoutParams();
        int imgW = 0;
        // 根据对应的类型选择宽度
        if ("live".equals(type)) {
            imgW = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 24);
            para.width = imgW;
        } else if ("video".equals(type)) {
            imgW = ScreenUtil.getScreenWidth(context) / 2 - DensityUtil.dp2px(context, 18);
            para.width = imgW;
        }
        para.height = (int) (imgW / 1.8);
        im.setLayoutParams(para);
        im.setBackgroundResource(resId);
    }
}

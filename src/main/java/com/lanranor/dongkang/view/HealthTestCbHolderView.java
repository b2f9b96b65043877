/*
 * A ConvenientBanner Holder that builds one page in code and then fills it with data. createView
 * makes a centre-cropped image filling a FrameLayout, with a white name label along the bottom,
 * and keeps both child views in fields. UpdateUI then fills those views from an ExamInfoBean, so
 * createView must run on the same holder first.
 */
package com.lanranor.dongkang.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lanranor.dongkang.info_new.home.HomeLiveInfo;
import com.lanranor.dongkang.utils.ImageUtil;

/**
 * Banner page of a health test: its picture with its name at the bottom.
 */
public class HealthTestCbHolderView implements Holder<HomeLiveInfo.ExamInfoBean> {

    private ImageView imageView;
    private TextView tvName;

    @Override
    public View createView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        imageView = new ImageView(context);
        // CENTER_CROP fills the page whatever the picture's proportions and cuts off the overflow.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        tvName = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tvName.setPadding(pad, pad, pad, pad);
        tvName.setTextColor(0xFFFFFFFF);
        // Added after the image so it draws on top of it; Gravity.BOTTOM pins it to the page's
        // lower edge.
        layout.addView(tvName, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return layout;
    }

    @Override
    public void UpdateUI(Context context, int position, HomeLiveInfo.ExamInfoBean data) {
        // Image loading is left to ImageUtil, using the bean's img field.
        ImageUtil.show(imageView, data.img);
        tvName.setText(data.name);
    }
}

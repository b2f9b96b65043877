/*
 * Supplies image URLs to a FancyCoverFlow and renders each one as a 94dp square ImageView with a
 * placeholder shape and background, then passes the URL to ImageUtil.showSquare5.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.widget.FancyCoverFlow;
import com.lanranor.dongkang.widget.FancyCoverFlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class Waitpay2GelleryAdapter extends FancyCoverFlowAdapter {

    /**
     * Own copy of the URLs, filled in the constructor; later changes to the caller's list don't
     * reach this adapter.
     */
    private List<String> imageAllUrls=new ArrayList<>();
    private Context context;

    public Waitpay2GelleryAdapter(Context context, List<String> images) {
        this.context = context;
        for (int i = 0; i < images.size(); i++) {
            imageAllUrls.add(images.get(i));
        }
    }

    @Override
    public int getCount() {
        return imageAllUrls.size();
    }

    @Override
    public Integer getItem(int position) {
        // Always null; items are reached only by position through getCoverFlowItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup viewGroup) {
        ImageView imageView = null;

        // Reused views keep the scale type, padding, size and background set when they were
        // created, so only the image is replaced.
        if (reusableView != null) {
            imageView = (ImageView) reusableView;
        } else {
            imageView = new ImageView(viewGroup.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(1,1,1,1);
            int percent = DensityUtil.dp2px(context,94);

            imageView.setImageResource(R.drawable.shape_btn_e6_0dp);

            FancyCoverFlow.LayoutParams ll = new FancyCoverFlow.LayoutParams(percent*1,percent);

            imageView.setLayoutParams(ll);
            imageView.setBackgroundResource(R.drawable.shape_goods_bj);

        }


        ImageUtil.showSquare5(imageView,imageAllUrls.get(position));

        return imageView;
    }
}

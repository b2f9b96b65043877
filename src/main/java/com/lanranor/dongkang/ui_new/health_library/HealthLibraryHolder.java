/*
 * Binds one health library entry to a grid cell that shows only its image, sized in the
 * constructor from the screen width.
 */
package com.lanranor.dongkang.ui_new.health_library;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HealthLibraryInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

/**
 * 健康智库列表项
 */
public class HealthLibraryHolder extends BaseViewHolder<HealthLibraryInfo.DataBean> {
    ImageView im_icon;

    public HealthLibraryHolder(ViewGroup parent) {
        super(parent, R.layout.recycle_item_health_library_page);
        im_icon = $(R.id.im_icon);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The image takes half of the width from OtherUtils.getShieldingWidth minus 68 dp, with
        // height at 108:154. Example: 1080 px, with 68 dp = 204 px, gives (1080-204)/2 = 438 wide
        // and 108*438/154 = 307 tall by integer division. Multiplying before dividing keeps that
        // precision. The context must be an Activity for the cast to succeed.
        layoutParams.width = (OtherUtils.getShieldingWidth((Activity) getContext()) - DensityUtil.dp2px(getContext(), 68)) / 2;

        layoutParams.height = 108 * layoutParams.width / 154;
        im_icon.setLayoutParams(layoutParams);

    }


    /**
     * 设置数据
     */
    @Override
    public void setData(HealthLibraryInfo.DataBean object) {
        super.setData(object);
        // Loads the entry's img value into the pre-sized view through ImageUtil.showfit.
        ImageUtil.showfit(im_icon, object.img);

    }
}

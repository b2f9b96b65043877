/*
 * Fills a ListView-style adapter with a single empty-state row: an image, a title, and a block
 * sized to fill the screen below the bars. getView reuses or inflates the common_null_list layout
 * through CommonViewHolder. It then sets the block's width to the screen width and its height to
 * the screen height minus a 50dp bar, a caller-set height, the top status bar and, where present,
 * the navigation bar. setImage, setTitle and setHeight must be called before the row is drawn for
 * their values to apply.
 */
package com.lanranor.dongkang.ui_new.adapter.common;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.StatusBarUtils;

import java.util.List;

public class CommonListNullAdapter extends CommonAdapter {

    /**
     * Zero, the default, selects the common_null_list drawable instead.
     */
    private int mResId;
    private String title;
    /**
     * Extra pixels taken off the height, for example another header on the same screen; it
     * defaults to 0.
     */
    private int mHeight;

    public CommonListNullAdapter(Activity context, List datas) {
        super(context, datas);
    }

    public void setImage(int resId){
        this.mResId =  resId;
    }
    public void setTitle(String title){
        this.title =  title;
    }

    public void setHeight(int height){
        this.mHeight =  height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a non-null convertView, the holder stored in its tag is reused and no new layout is
        // inflated.
        CommonViewHolder h = CommonViewHolder.getHolder(mContext,
                convertView, parent,
                R.layout.common_null_list, position);
        RelativeLayout id_fl_common = (RelativeLayout) h.getView(R.id.id_fl_common);//高度重置
        ViewGroup.LayoutParams layoutParams = id_fl_common.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        // For example, on a 1920px screen at 3px per dp, with mHeight 200 and a 72px status bar:
        // 1920 - 150 - 200 - 72 = 1498px, before any navigation bar is taken off.
        int height = ScreenUtil.getScreenHeight(mContext)
                - DensityUtil.dp2px(mContext,50)
                - mHeight
                - StatusBarUtils.getTopStatusBarHeight(mContext);

        if (StatusBarUtils.hasNavBar(mContext)){
            layoutParams.height = height - StatusBarUtils.getBottomStatusHeight(mContext);
        }else {
            layoutParams.height = height;
        }
        id_fl_common.setLayoutParams(layoutParams);
        if (mResId != 0)
            h.setImageResource(R.id.id_image,mResId);
        else
            h.setImageResource(R.id.id_image,R.drawable.common_null_list);

        // A null or empty title shows as an empty string.
        h.setText(R.id.id_tv_title, TextUtils.isEmpty(title) ? "" : title);
        return h.getConvertView();
    }

    @Override
    public int getCount() {
        // Exactly one row is reported, whatever the data list holds.
        return 1;
    }
}

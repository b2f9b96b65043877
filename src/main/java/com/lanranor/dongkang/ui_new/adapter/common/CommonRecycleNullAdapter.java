/*
 * Fills a RecyclerView adapter with a single empty-state row: common_null_list with an image, a
 * title, and a block sized to fill the screen. setHolderData sets the block's width to the screen
 * width and its height to the screen height minus a 50dp bar, a caller-set height, the top status
 * bar and, where present, the navigation bar. setImage, setTitle and setHeight must be called
 * before binding for their values to show.
 */
package com.lanranor.dongkang.ui_new.adapter.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.StatusBarUtils;

import java.util.List;

public class CommonRecycleNullAdapter extends BaseRecycleAdapter {

    /**
     * Zero, the default, selects the common_null_list drawable.
     */
    private int mResId;
    private String title;
    /**
     * Pixels taken off the height, for example for a header above the list; it defaults to 0.
     */
    private int mHeight;

    public CommonRecycleNullAdapter(Context context, List datas) {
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
    public View getHolderView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.common_null_list, parent, false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {
        RelativeLayout id_fl_common = (RelativeLayout) holder.getView(R.id.id_fl_common);//高度重置
        // The layout params object that the view already holds is the one changed here.
        ViewGroup.LayoutParams layoutParams = id_fl_common.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        int height = ScreenUtil.getScreenHeight(mContext)
                - DensityUtil.dp2px(mContext,50)
                - mHeight
                - StatusBarUtils.getTopStatusBarHeight(mContext);

        // With a navigation bar, its height is also taken off, so a 1498px result becomes 1498
        // minus that bar.
        if (StatusBarUtils.hasNavBar(mContext)){
            layoutParams.height = height - StatusBarUtils.getBottomStatusHeight(mContext);
        }else {
            layoutParams.height = height;
        }
        if (mResId != 0)
            holder.setImageResource(R.id.id_image,mResId);
        else
            holder.setImageResource(R.id.id_image,R.drawable.common_null_list);

        // A null or empty title is shown as an empty string.
        holder.setText(R.id.id_tv_title, TextUtils.isEmpty(title) ? "" : title);

    }

    @Override
    public int getItemCount() {
        // One row is always reported, whatever the data list holds.
        return 1;
    }

}

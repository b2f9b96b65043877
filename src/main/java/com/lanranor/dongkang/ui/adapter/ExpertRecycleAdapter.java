/*
 * Binds master entries into a recycler grid of square images with a name and a title below each.
 * The item layout is inflated in getHolderView and filled in setHolderData.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MasterInfo;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

public class ExpertRecycleAdapter extends BaseRecycleAdapter<MasterInfo.BodyBean> {
    public ExpertRecycleAdapter(Context context, List<MasterInfo.BodyBean> list) {
        super(context, list);
    }


    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.recycle_fenda_expert_item, parent, false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {
        //图片高度
        ImageView imageView = holder.getView(R.id.iv_fenda_desc);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Width and height are both set to half of the screen width minus 45 dp, which makes the
        // image square. For example, if the screen is 1080 px and dp2px(45) returns 135, each side
        // is (1080 - 135) / 2 = 472 px after integer division.
        lp2.height = lp2.width = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 45)) / 2;
        imageView.setLayoutParams(lp2);

        MasterInfo.BodyBean data = mDatas.get(position);
        holder.setText(R.id.tv_master_name, data.trueName);
        holder.setText(R.id.tv_master_desc, data.title);
        // The image is loaded from body_img, with 4 dp converted to pixels passed as the last
        // argument.
        ImageUtil.showMasterImage(imageView, data.body_img, DensityUtil.dp2px(mContext, 4));
    }


}

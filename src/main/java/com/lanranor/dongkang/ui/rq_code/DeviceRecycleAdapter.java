/*
 * Binds device rows into square tiles: each tile's root is sized from the screen width. The image
 * comes from a local drawable for type 1 rows and from the row's img value for the rest, and
 * deviceName and zy fill the two labels.
 */
package com.lanranor.dongkang.ui.rq_code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DeviceListInfo;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

public class DeviceRecycleAdapter extends BaseRecycleAdapter<DeviceListInfo.BodyBean> {

    public DeviceRecycleAdapter(Context context, List<DeviceListInfo.BodyBean> datas) {
        super(context, datas);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.recycle_device_item,parent,false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {
        FrameLayout flRoot = holder.getView(R.id.id_fl_root);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) flRoot.getLayoutParams();
        // Width and height get the same value, so the tile is square. For example, a 1080 px
        // screen at density 3 gives (1080 - 135) / 2 = 472 px, and integer division drops any half
        // pixel.
        layoutParams.width = layoutParams.height = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext,45))/2;

        // Positions 0 and 1 get 20 dp above them and every later position gets 12 dp. Both
        // branches set the margin, so a reused holder never keeps the other value.
        if(position == 0 || position == 1){
            layoutParams.topMargin = DensityUtil.dp2px(mContext,20);
        }else {
            layoutParams.topMargin = DensityUtil.dp2px(mContext,12);
        }
        layoutParams.rightMargin = DensityUtil.dp2px(mContext,12);
        flRoot.setLayoutParams(layoutParams);

        DeviceListInfo.BodyBean bodyBean = mDatas.get(position);
        ImageView ivDevice = holder.getView(R.id.id_iv_device);
        if(bodyBean.type == 1){
            ivDevice.setImageResource(bodyBean.imgResources);
        }else {
            ImageUtil.showDeviceImg(ivDevice,bodyBean.img);
        }
        holder.setText(R.id.id_tv_device_name,bodyBean.deviceName);
        holder.setText(R.id.id_tv_device_desc,bodyBean.zy);
    }
}

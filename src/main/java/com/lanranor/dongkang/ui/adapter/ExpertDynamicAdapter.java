/*
 * Shows one row per group, with its name, a "管理人数N人" member line and its signature text, through
 * CommonViewHolder and the dynamic_list_item layout.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.GroupDynamicInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

// 团队动态适配器
public class ExpertDynamicAdapter extends CommonAdapter<GroupDynamicInfo.GroupBean> {
    Activity context;

    public ExpertDynamicAdapter(Activity context, List<GroupDynamicInfo.GroupBean> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When there is no data, the recycled view is returned unchanged instead of being bound.
        if (mDatas == null || mDatas.size() <= 0) {
            return convertView;
        }
        GroupDynamicInfo.GroupBean data = mDatas.get(position);
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.dynamic_list_item, position);
        holder.setText(R.id.id_tv_group_name, data.name);
        holder.setText(R.id.id_tv_group_num,"管理人数"+data.num+"人");
        holder.setText(R.id.tv_group_sign, data.zy);

        //设置头条和之间的间距
        LinearLayout ll_root = holder.getView(R.id.id_ll_group);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_root.getLayoutParams();
        // Only the first row gets a 10 dp top margin. Every other row is set back to 0 explicitly,
        // because a recycled first-row view would otherwise keep the margin.
        if (position == 0) {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 10);
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 0);
        }

        return holder.getConvertView();
    }
}

/*
 * RecyclerView adapter for picking a group. BaseRecycleAdapter asks getHolderView for each new row
 * view and setHolderData to fill it, here with a round group photo, the group name and a member
 * count.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuInfo;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;

import java.util.List;

/**
 * 小组选择 adapter
 */
public class GroupSelectAdapter extends BaseRecycleAdapter<XiaoZuInfo.BodyBean> {
    public GroupSelectAdapter(Context mContext, List<XiaoZuInfo.BodyBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it here; the RecyclerView attaches rows itself.
        return mInflater.inflate(R.layout.share_group_recycle_item, parent, false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {
        XiaoZuInfo.BodyBean obj = mDatas.get(position);
        holder.showCircle(R.id.id_iv_photo, obj.images);
        holder.setText(R.id.id_tv_groupName, obj.name);
        // userNum is joined with " 成员", so 12 becomes "12 成员".
        holder.setText(R.id.id_tv_memberNum, obj.userNum + " 成员");
    }
}

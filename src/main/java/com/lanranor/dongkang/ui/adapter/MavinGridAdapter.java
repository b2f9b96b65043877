/*
 * Fills mavin_grid_item cells from a raw-typed list that may hold either MakeHomeInfo.ManagerBean
 * or HealthDataInfo.TeamBean.MemberBean. Each cell's type is checked one at a time, and its photo,
 * name, honor and description fields go into the same four views.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MakeHomeInfo;
import com.lanranor.dongkang.info_new.group.HealthDataInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class MavinGridAdapter extends CommonAdapter {
    public MavinGridAdapter(Activity mContext, List mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.mavin_grid_item, position);
        Object data = mDatas.get(position);
        // Both bean types map to the same views but use different field names, name versus
        // trueName and describe versus desc. An item of any other type leaves the recycled cell's
        // previous content in place.
        if (data instanceof MakeHomeInfo.ManagerBean) {
            MakeHomeInfo.ManagerBean managerBean = (MakeHomeInfo.ManagerBean) data;
            holder.showCircle(R.id.id_iv_mavin_photo, managerBean.userImg);
            holder.setText(R.id.id_tv_mavin_name, managerBean.trueName);
            holder.setText(R.id.id_tv_mavin_honor, managerBean.honor);
            holder.setText(R.id.id_tv_mavin_desc, managerBean.desc);
        } else if (data instanceof HealthDataInfo.TeamBean.MemberBean) {
            HealthDataInfo.TeamBean.MemberBean managerBean = (HealthDataInfo.TeamBean.MemberBean) data;
            holder.showCircle(R.id.id_iv_mavin_photo, managerBean.userImg);
            holder.setText(R.id.id_tv_mavin_name, managerBean.name);
            holder.setText(R.id.id_tv_mavin_honor, managerBean.honor);
            holder.setText(R.id.id_tv_mavin_desc, managerBean.describe);

        }
        return holder.getConvertView();
    }
}

/*
 * Shows group members as grid cells from the class_grid_item layout, each with a circular photo
 * and the member's name, taken from AllMemberInfo.BodyBean entries. Views are obtained through
 * CommonViewHolder.getHolder.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.AllMemberInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;

import java.util.List;

public class GroupMemberAdaper extends CommonAdapter<AllMemberInfo.BodyBean> {


    public GroupMemberAdaper(Activity context, List<AllMemberInfo.BodyBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The member is read from mDatas by position, so the position must be within the list's
        // bounds.
        AllMemberInfo.BodyBean groupBean = mDatas.get(position);

        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.class_grid_item, position);//获得ViewHodler
        viewHolder.showCircle(R.id.id_member_photo, groupBean.images);
        viewHolder.setText(R.id.id_tv_member_name, groupBean.name);

        return viewHolder.getConvertView();
    }
}

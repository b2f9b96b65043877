/*
 * Shows class members in a grid. Each student's name and a circular photo are bound into a
 * class_grid_item cell, which comes from CommonViewHolder.getHolder with the convert view passed
 * in.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassSettingMemberInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/*
* 全部成员
* */
public class AllMemberAdapter2 extends CommonAdapter<ClassSettingMemberInfo.StudentsBean> {
    public AllMemberAdapter2(Activity context, List<ClassSettingMemberInfo.StudentsBean> mDatas) {
        super(context, mDatas);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = CommonViewHolder.getHolder(mContext,convertView,parent, R.layout.class_grid_item,position);
        ClassSettingMemberInfo.StudentsBean memberBean = mDatas.get(position);
        // Concatenating with "" makes a String of the field, so a null studentName or images shows
        // up as the text "null".
        commonViewHolder.setText(R.id.id_tv_member_name,"" + memberBean.studentName);
        ImageView image = commonViewHolder.getView(R.id.id_member_photo);
        ImageUtil.showCircle(image,""+memberBean.images);
        return commonViewHolder.getConvertView();
    }
}

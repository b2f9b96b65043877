/*
 * Binds ClassSettingInfo.StudentsBean entries to class_grid_item cells, each with a round photo
 * and the student's name.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassSettingInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class MemberAdapter extends CommonAdapter <ClassSettingInfo.StudentsBean>{
    public MemberAdapter(Activity mContext, List<ClassSettingInfo.StudentsBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.class_grid_item, position);
        ClassSettingInfo.StudentsBean studentsBean = mDatas.get(position);
        ImageView imageView = holder.getView(R.id.id_member_photo);
        // The string concatenation turns a null images or studentName into the text "null" rather
        // than passing null on.
        ImageUtil.showCircle(imageView,""+studentsBean.images);
        holder.setText(R.id.id_tv_member_name,""+studentsBean.studentName);
        return holder.getConvertView();
    }
}

/*
 * Binds each teacher entry of a class intro to a list row, showing the photo as a circle, the name
 * and the intro text, with views reused through CommonViewHolder.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassIntroInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * 导师页面
 */
public class MentorAdapter extends CommonAdapter<ClassIntroInfo.TeachersBean> {

    public MentorAdapter(Activity context, List<ClassIntroInfo.TeachersBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.getHolder(
                mContext,
                convertView,
                parent,
                R.layout.list_mentor_item,
                position);
        // Rows map one to one onto mDatas by position.
        ClassIntroInfo.TeachersBean bean = mDatas.get(position);
        ImageView ivMentorPhoto=(ImageView)holder.getView(R.id.iv_mentor_photo);
        // Appending "" turns a null field into the text "null" instead of passing null to the
        // image loader or the text setters.
        ImageUtil.showCircle(ivMentorPhoto,bean.images+"");
        holder.setText(R.id.tv_author_name,bean.name+"");
        holder.setText(R.id.id_tv_nutrition_name,bean.intro+"");
        return holder.getConvertView();
    }
}

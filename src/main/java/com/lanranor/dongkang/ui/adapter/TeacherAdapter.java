/*
 * Binds each teacher's photo, shown as a circle, along with the teacher's name and intro into
 * list_teach_item rows. Appending "" turns each field into a String, so a null field shows as the
 * text null.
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

/*
*
*班级-教师列表
* */
public class TeacherAdapter extends CommonAdapter<ClassSettingInfo.TeachersBean>{

    public TeacherAdapter(Activity context, List<ClassSettingInfo.TeachersBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder supplies a recycled or newly inflated row for this position.
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_teach_item, position);
        ClassSettingInfo.TeachersBean teachersBean = mDatas.get(position);
        ImageUtil.showCircle((ImageView)holder.getView(R.id.id_iv_teacher_photo),teachersBean.images+"");
        holder.setText(R.id.id_tv_teacher_name,teachersBean.teacherName+"");
        holder.setText(R.id.id_tv_intro,teachersBean.intro+"");

        return holder.getConvertView();
    }


}

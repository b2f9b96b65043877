/*
 * Shows category names and highlights the one at selectPosition with the selected background and
 * white text. All other rows get the normal background and char_color_a5a5a5 text. The selection
 * is only an index, so it marks whatever item sits at that position in mDatas.
 */
package com.lanranor.dongkang.ui_new.adapter.home;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.NewHomeTeamInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 描述：首页分类适配器，选中项高亮显示
 */
public class HomeClassesAdapter extends CommonAdapter<NewHomeTeamInfo.MetesBean> {


    /**
     * Starts at 0, so the first category is highlighted until a caller sets another index.
     */
    private int selectPosition = 0;

    public HomeClassesAdapter(Activity mContext, List<NewHomeTeamInfo.MetesBean> mDatas) {
        super(mContext, mDatas);
    }

    /**
     * Only stores the index. Rows already drawn keep their look until getView runs for them again.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.home_class_item, position);
        NewHomeTeamInfo.MetesBean bean = mDatas.get(position);
        TextView classesName = (TextView) viewHolder.getView(R.id.id_tv_classesName);
        classesName.setText(bean.mName);
        if (position == selectPosition) {
            classesName.setBackgroundResource(R.drawable.home_classes_selected);
            classesName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            classesName.setBackgroundResource(R.drawable.home_classes_normal);
            classesName.setTextColor(ContextCompat.getColor(mContext, R.color.char_color_a5a5a5));
        }
        return viewHolder.getConvertView();
    }


}

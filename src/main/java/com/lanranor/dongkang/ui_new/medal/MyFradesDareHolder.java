/*
 * Binds one row of the challenge score list: the day, the score and the energy value as plain
 * text, plus a status icon that shows the smile for status "1" and the cross for any other value,
 * including null.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyGradesDareInfo;

/**
 * 挑战——我的成绩
 */
public class MyFradesDareHolder extends BaseViewHolder<MyGradesDareInfo.DataBean> {
    private TextView tv_date,tv_energy,tv_score;
    private ImageView im_status;

    public MyFradesDareHolder(ViewGroup parent) {
        super(parent, R.layout.holder_list_my_frades_dare);
        tv_date = $(R.id.tv_date);
        tv_energy = $(R.id.tv_energy);
        tv_score = $(R.id.tv_score);
        im_status= $(R.id.im_status);
    }

    @Override
    public void setData(MyGradesDareInfo.DataBean bean) {
        super.setData(bean);
        // A null bean leaves the row unchanged, so a recycled view keeps its earlier content.
        if (bean!=null){
            tv_date.setText(bean.day);
            tv_score.setText(bean.score);
            tv_energy.setText(bean.energyValue);
            if ("1".equals(bean.status)){
                im_status.setImageResource(R.drawable.dare_xiaolianx);
            } else {
                im_status.setImageResource(R.drawable.dare_jieguo_cha);
            }
        }
    }
}

/*
 * List adapter for questionnaire entries: each row, inflated from question_survey_item, shows the
 * item's title, and the last row gets a 10dp bottom margin. Rows come from
 * CommonViewHolder.getHolder with the recycled convertView; mContext and mDatas are inherited from
 * CommonAdapter.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QusetionTestInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

/**
 * 问卷列表适配器
 */
public class QuestionListAdapter extends CommonAdapter<QusetionTestInfo.HqBean> {


    public QuestionListAdapter(Activity mContext, List<QusetionTestInfo.HqBean> mData) {
        super(mContext, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R
                .layout.question_survey_item, position);

        RelativeLayout rl_question = (RelativeLayout) holder.getView(R.id.id_rl_record);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_question.getLayoutParams();
        // 最后一项留出底部间距
        if (position == mDatas.size() - 1) {
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 10.0F);
        } else {
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 0.0F);
        }
        rl_question.setLayoutParams(layoutParams);
        holder.setText(R.id.id_tv_question_title, mDatas.get(position).title);//问卷标题
        return holder.getConvertView();
    }
}

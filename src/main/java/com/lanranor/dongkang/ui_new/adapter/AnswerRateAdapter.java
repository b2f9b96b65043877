/*
 * Shows one grid cell per question, with a title built from the question number and a status text
 * chosen from the item's judge code. The type string given at construction picks between two
 * status schemes: "answerRate" only tells answered from unanswered, while any other value spells
 * out the result.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DailyGetrateInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;

import java.util.List;

public class AnswerRateAdapter extends CommonAdapter{

    List<DailyGetrateInfo.DataBean> datas;

    String type;
    public AnswerRateAdapter(Activity activity, List datas,String type) {
        super(activity, datas);
        this.datas = datas;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.grid_answer_item, position);
        DailyGetrateInfo.DataBean dataBean = datas.get(position);

        // num is zero-based here, so num 0 is shown as 第1题 and num 9 as 第10题.
        holder.setText(R.id.tv_answer_title,"第"+(dataBean.num+1)+"题");
        // In answer-rate mode only judge 3 counts as unanswered; every other code, including 0, 1
        // and 2, shows 已答.
        if("answerRate".equals(type)){
            if(dataBean.judge == 3){
                holder.setText(R.id.tv_answer_status,"未答");
            }else {
                holder.setText(R.id.tv_answer_status,"已答");
            }
        } else {
            // In result mode 2 means timed out, 1 correct and 0 wrong; any other code, such as 3,
            // falls back to 未答.
            if(dataBean.judge == 2){
                holder.setText(R.id.tv_answer_status,"超时");
            }else if(dataBean.judge == 1){
                holder.setText(R.id.tv_answer_status,"正确");
            }else if(dataBean.judge == 0){
                holder.setText(R.id.tv_answer_status,"错误");
            }else {
                holder.setText(R.id.tv_answer_status,"未答");
            }
        }
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        // A null list yields zero cells instead of throwing.
        return datas == null ? 0 : datas.size();
    }
}

/*
 * Lists health questions from NutritionQuesitionInfo on the CommonAdapter base. Each
 * list_question_item row shows the question's title, its description and a rounded image. A
 * completion label is shown or hidden according to the entry's type.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.NutritionQuesitionInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class QuestionAdapter extends CommonAdapter<NutritionQuesitionInfo.HealthQuestionBean> {


    public QuestionAdapter(Activity activity, List<NutritionQuesitionInfo.HealthQuestionBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NutritionQuesitionInfo.HealthQuestionBean nutritionQuestion = mDatas.get(position);

        // The holder is taken from the recycled view when one is passed, so the ids below resolve
        // to the current row's views.
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_question_item, position);

        holder.setText(R.id.id_tv_quesition_title, nutritionQuestion.title);
        holder.setText(R.id.id_tv_quesition_desc, nutritionQuestion.content);
        ImageView iv = (ImageView) holder.getView(R.id.id_iv_question);
        // The image is reloaded on every bind, replacing whatever a recycled row showed.
        ImageUtil.showRoundedImage(iv,nutritionQuestion.images);
        TextView id_tv_complete = (TextView) holder.getView(R.id.id_tv_complete);
        // Type 0 hides the label and type 1 shows it. Any other type leaves the visibility
        // unchanged.
        if (nutritionQuestion.type == 0){
            id_tv_complete.setVisibility(View.GONE);
        }else if (nutritionQuestion.type == 1){
            id_tv_complete.setVisibility(View.VISIBLE);
        }
        return holder.getConvertView();
    }
}

/*
 * Renders one answer option per row for a quiz screen, in one of three looks chosen by the type
 * string given at construction. "blue" shows "anum. name" as the text and a symbol-only indicator
 * that marks the option as empty, right or wrong. "study" and any other type put anum inside the
 * indicator and the name in the text, and fill the indicator with a coloured ring once the option
 * is answered. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.lanranor.dongkang.ui_new.dare_punch;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class DareQuestionAdapter extends BaseAdapter {
    List<QuestionInfos.AnswersBean> answers;
    String type;

    public DareQuestionAdapter(List<QuestionInfos.AnswersBean> answers, String type) {
        this.answers = answers;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Row count follows the answers list directly.
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionInfos.AnswersBean item = (QuestionInfos.AnswersBean) this.getItem(position);
        if (convertView == null) {
            // Inflates with the application context, since this adapter holds no Activity context.
            convertView = View.inflate(App.getContext(), R.layout.activity_dare_question_item, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        if ("blue".equals(type)) {
            String anum = item.anum;
            String anum1 = item.name;
            // A null or empty anum or name becomes an empty string; anum "A" with name "Rice"
            // shows "A. Rice", while a missing anum shows ". Rice".
            String s = TextUtils.isEmpty(anum) ? "" : anum;
            String s1 = TextUtils.isEmpty(anum1) ? "" : anum1;
            viewHolder.tv_1.setText(s + ". " + s1);
            // The indicator carries no letter in this mode, so only its background conveys the
            // state.
            viewHolder.im_duicuo_1.setText("");
            // isAnswer 0 shows the hollow mark whatever the status; otherwise status 1 shows a
            // tick and any other status shows a cross.
            if (item.isAnswer == 0) {
                viewHolder.im_duicuo_1.setBackgroundResource(R.drawable.dare_icon_item_not);//空心
            } else {
                if (item.status == 1) {//1：回答正确
                    viewHolder.im_duicuo_1.setBackgroundResource(R.drawable.dare_icon_item_dui);//对号
                } else {
                    viewHolder.im_duicuo_1.setBackgroundResource(R.drawable.dare__icon_item_cuo);//错号
                }
            }
        } else if ("study".equals(type)) {
            String anum = item.anum;
            String anum1 = item.name;
            String s = TextUtils.isEmpty(anum) ? "" : anum;
            String s1 = TextUtils.isEmpty(anum1) ? "" : anum1;
            // With anum "B" and name "Milk", the text reads " Milk" and the indicator shows "B".
            viewHolder.tv_1.setText(" " + s1);
            viewHolder.im_duicuo_1.setText(s);
            // Each branch sets both background and text colour, so a recycled row does not keep
            // the previous option's answered styling.
            if (item.isAnswer == 0) {
                viewHolder.im_duicuo_1.setBackgroundResource(R.drawable.dare_icon_item_not);//空心
                viewHolder.im_duicuo_1.setTextColor(OtherUtils.getColor(R.color.char_color666));
            } else {
                viewHolder.im_duicuo_1.setBackgroundResource(R.drawable.shape_ring_ff7070);
                viewHolder.im_duicuo_1.setTextColor(OtherUtils.getColor(R.color.white));

            }
        } else {
            String anum = item.anum;
            String anum1 = item.name;
            String s = TextUtils.isEmpty(anum) ? "" : anum;
            String s1 = TextUtils.isEmpty(anum1) ? "" : anum1;
            viewHolder.tv_1.setText(" " + s1);
            viewHolder.im_duicuo_1.setText(s);
            if (item.isAnswer == 0) {
                viewHolder.im_duicuo_1.setBackgroundResource(R.drawable.dare_icon_item_not);//空心
                viewHolder.im_duicuo_1.setTextColor(OtherUtils.getColor(R.color.char_color666));

            } else {
                // Same as the study look, except that the answered ring uses shape_ring_main
                // instead of shape_ring_ff7070.
                viewHolder.im_duicuo_1.setBackgroundResource(R.drawable.shape_ring_main);
                viewHolder.im_duicuo_1.setTextColor(OtherUtils.getColor(R.color.white));

            }
        }
        return convertView;
    }

    public static class ViewHolder {
        TextView im_duicuo_1;//回答正确图标
        TextView tv_1;//答案名称

        private ViewHolder(View itemView) {
            im_duicuo_1 = (TextView) itemView.findViewById(R.id.im_duicuo_1);
            tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
        }

        /**
         * Reuses the holder stored in the view's tag, creating and tagging one for a freshly
         * inflated row.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder viewHolder = (DareQuestionAdapter.ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new DareQuestionAdapter.ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}

/*
 * Lists a question's answer options in a ListView, one row per entry of the list it is given. It
 * keeps a reference to that list, so the activity's changes to an entry's click field show after
 * notifyDataSetChanged. Each row shows the option name and a right or wrong icon, chosen by
 * whether status is "1"; the icon and a different background appear only on clicked options. Row
 * views are reused, and their child lookups are cached in a ViewHolder stored as the view's tag.
 */
package com.lanranor.dongkang.ui_new.daily_answer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DailyAnswerQuestionInfo;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class DailyAnswerQuestionAdapter extends BaseAdapter {
    List<DailyAnswerQuestionInfo.AnswerBean> answer;

    public DailyAnswerQuestionAdapter(List<DailyAnswerQuestionInfo.AnswerBean> answer) {
        this.answer = answer;
    }

    @Override
    public int getCount() {
        return answer.size();
    }

    @Override
    public Object getItem(int position) {
        return answer.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, not values taken from the options.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DailyAnswerQuestionInfo.AnswerBean answerBean = answer.get(position);
        if (view == null) {
            view = View.inflate(App.getContext(), R.layout.activity_daily_answer_question_item, null);
        }

        // The icon is chosen for every row, even though it is visible only once the option has
        // been clicked.
        ViewHolder viewHolder = ViewHolder.getViewHolder(view);
        if ("1".equals(answer.get(position).status)) {
            viewHolder.im_duicuo_1.setImageResource(R.drawable.question_dui);
        } else {
            viewHolder.im_duicuo_1.setImageResource(R.drawable.question_cuo);
        }
        viewHolder.tv_1.setText(answerBean.name);

        // Both branches are needed because a recycled row still carries the previous option's
        // background and icon visibility.
        if (answerBean.click == 1) {
            viewHolder.tv_1.setBackgroundResource(R.drawable.shape_btn_ccc_banyuan);
            ViewUtils.showViews(View.VISIBLE, viewHolder.im_duicuo_1);
        } else {
            viewHolder.tv_1.setBackgroundResource(R.drawable.shape_btn_f1_banyuan);
            ViewUtils.showViews(View.INVISIBLE, viewHolder.im_duicuo_1);

        }


        return view;
    }

    public static class ViewHolder {
        ImageView im_duicuo_1;
        TextView tv_1;

        private ViewHolder(View v) {
            im_duicuo_1 = (ImageView) v.findViewById(R.id.im_duicuo_1);
            tv_1 = (TextView) v.findViewById(R.id.tv_1);
        }

        /**
         * ViewHolder 获取
         */
        public static ViewHolder getViewHolder(View view) {
            // A view that has been bound before returns its cached holder. A new view gets a
            // holder created and stored, so later binds skip findViewById.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}

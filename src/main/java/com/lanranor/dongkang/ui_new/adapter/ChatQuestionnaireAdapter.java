/*
 * Lists questionnaire entries as rows with a title and an icon that shows whether each entry is
 * selected, driven by the entry's status. Rows are recycled: getView inflates a row only when none
 * is passed in, and the nested holder caches the title and icon views on the row's tag. The list
 * is kept by reference and read on every call, so the owner changes it in place and the rows
 * follow on the next redraw.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ChatQuestionnaireInfo;

import java.util.List;

public class ChatQuestionnaireAdapter extends android.widget.BaseAdapter{
    List<ChatQuestionnaireInfo> questionnaire;
    public ChatQuestionnaireAdapter(List<ChatQuestionnaireInfo> questionnaire) {
        this.questionnaire = questionnaire;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read without a check; an empty list gives
        // zero rows.
        return questionnaire.size();
    }

    @Override
    public Object getItem(int position) {
        return questionnaire.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatQuestionnaireInfo info = questionnaire.get(position);
        if(convertView == null) convertView = View.inflate(App.getContext(), R.layout.dare_question_chat_item,null);
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        // Only status 1 counts as selected; any other value shows the unselected icon. Both
        // branches set an image, so a recycled row never keeps the previous entry's icon.
        if(info.status == 1){
            viewHolder.im_status.setImageResource(R.drawable.xiaozu_pay_selected);
        }else{
            viewHolder.im_status.setImageResource(R.drawable.xiaozu_pay_unselected);
        }
        viewHolder.tv_title.setText(info.name);
        return convertView;
    }
    public static class ViewHolder {
        private ViewHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            im_status = (ImageView) view.findViewById(R.id.im_status);
        }

        /**
         * The holder lives in the view's tag: it is built and attached on the first call for a row
         * and returned unchanged afterwards.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
        TextView tv_title;
        ImageView im_status;
    }
}

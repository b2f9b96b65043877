/*
 * Shows a list of asked questions in rows of the list_my_answer_item layout, built directly on
 * BaseAdapter. getView inflates a row only when no view is passed in and reuses the ViewHolder
 * stored as the view's tag. It then fills in the aUser's photo and name, the question, a status
 * label, the time and the price. getCount, getItem and getItemId all read the dataList given to
 * the constructor.
 */
package com.lanranor.dongkang.ui.adapter.fenda;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MyAskedInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class MyAskedAdapter extends BaseAdapter {
    Activity mActivity;
    List<MyAskedInfo.BodyEntity.ObjsEntity> dataList;

    public MyAskedAdapter(Activity activity, List<MyAskedInfo.BodyEntity.ObjsEntity> dataList) {
        this.mActivity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public MyAskedInfo.BodyEntity.ObjsEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAskedInfo.BodyEntity.ObjsEntity objsEntity = dataList.get(position);

        if (convertView == null) {
            // Inflation happens only for a fresh row. A recycled convertView keeps its child views
            // and is refilled below.
            convertView = View.inflate(App.getContext(), R.layout.list_my_answer_item, null);
        }

        ViewHolder holder = ViewHolder.getViewHolder(convertView);

        ImageUtil.showCircle(holder.iv_expert_photo,objsEntity.getAUser().getUserImg());
        holder.tv_question.setText(objsEntity.getQuestion());
        holder.tv_expert_name.setText(objsEntity.getAUser().getUserName());

        String status = objsEntity.getStatus();
        // Every status gets a label. "1" is awaiting answer, "2" is answered, and any other value,
        // such as "0" or "3", falls to expired. status must be non-null because equals is called
        // on it.
        if (status.equals("1")) {
            holder.tv_answer_type.setTextColor(mActivity.getResources().getColor(R.color.xl_search7));
            holder.tv_answer_type.setText("待回答");
        } else if (status.equals("2")) {
            holder.tv_answer_type.setTextColor(mActivity.getResources().getColor(R.color.char_color16));
            holder.tv_answer_type.setText("已回答");
        } else {
            holder.tv_answer_type.setTextColor(mActivity.getResources().getColor(R.color.char_color9));
            holder.tv_answer_type.setText("已过期");
        }

        holder.tv_answer_time.setText(objsEntity.getAddTime());
        holder.tv_price.setText("¥" + objsEntity.getPrice());

        return convertView;
    }

    public static class ViewHolder {
        ImageView iv_expert_photo;
        TextView tv_expert_name;
        TextView tv_answer_time;
        TextView tv_answer_type;
        TextView tv_question;
        TextView tv_price;

        private ViewHolder(View convertView) {
            tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            tv_expert_name = (TextView) convertView.findViewById(R.id.tv_expert_name);
            tv_answer_type = (TextView) convertView.findViewById(R.id.tv_answer_type);
            tv_answer_time = (TextView) convertView.findViewById(R.id.tv_answer_time);
            iv_expert_photo = (ImageView) convertView.findViewById(R.id.iv_expert_photo);
            tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        }

        /**
         * The holder is cached in the view's tag, so findViewById runs only once per inflated
         * view. Later calls on the same view return the cached holder.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}

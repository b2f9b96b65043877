/*
 * Shows a list of question entries, each with a circular user image, the question, a name, a label
 * and the add time. getView reuses the row it is given or inflates item_my_heard, and the nested
 * ViewHolder caches the five child views in the row's tag. findViewById therefore runs once per
 * row view, not once per bind. Item ids are simply positions.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HelperInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class MyHeardAdapter extends BaseAdapter {
    List<HelperInfo.BodyEntity.ObjsEntity> dataList;
    Activity mActivity;

    public MyHeardAdapter(Activity activity, List<HelperInfo.BodyEntity.ObjsEntity> dataList) {
        this.mActivity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty so the list shows no rows; getItem and getView still need a
        // non-null list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public HelperInfo.BodyEntity.ObjsEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelperInfo.BodyEntity.ObjsEntity info = dataList.get(position);

        if (convertView == null) {
            // Inflating with a null parent means the root's XML layout width and height are not
            // applied against the ListView.
            convertView = View.inflate(App.getContext(), R.layout.item_my_heard, null);
        }
        // The first bind of a fresh row builds and tags the holder; recycled rows hand back the
        // holder already stored.
        MyHeardAdapter.ViewHolder viewHolder = MyHeardAdapter.ViewHolder.getViewHolder(convertView);
        ImageUtil.showCircle(viewHolder.im_photo, info.getUserImg());


        viewHolder.tv_question.setText(info.getQuestion());
        viewHolder.tv_name.setText(info.getA_trueName());
        viewHolder.tv_label.setText(info.getA_title());
        viewHolder.tv_time.setText(info.getAddTime());
        return convertView;
    }

    public static class ViewHolder {
        /**
         * Private, so holders only come from getViewHolder, which keeps exactly one holder per row
         * view.
         */
        private ViewHolder(View convertView) {
            tv_question = (TextView) convertView.findViewById(R.id.tv_question);
            tv_name = (TextView) convertView.findViewById(R.id.trueName);
            tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            im_photo = (ImageView) convertView.findViewById(R.id.im_photo);


        }

        public static ViewHolder getViewHolder(View convertView) {
            // The row's tag must be either unset or a holder of this class; any other tag object
            // fails the cast.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }

        TextView tv_question;
        TextView tv_name;
        TextView tv_label;
        TextView tv_time;
        ImageView im_photo;



    }
}

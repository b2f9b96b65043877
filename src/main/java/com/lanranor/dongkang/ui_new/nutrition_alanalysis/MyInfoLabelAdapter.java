/*
 * Backs a grid of labels with a list of UserInfo.CareHealthBean, showing each bean's mName in a
 * CheckBox and passing taps on that CheckBox to an optional OnPositionClickListener with the row's
 * position. Views are recycled through a ViewHolder kept in the view's tag, so the CheckBox is
 * looked up once per inflated view.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.UserInfo;

import java.util.List;

public class MyInfoLabelAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, so an empty grid is drawn instead of failing.
     */
    List<UserInfo.CareHealthBean> labels;

    private OnPositionClickListener onPositionClickListener;

    public interface OnPositionClickListener {
        void setOnPositionClickListener(int position);
    }

    public MyInfoLabelAdapter(List<UserInfo.CareHealthBean> labels) {
        this.labels = labels;
    }


    @Override
    public int getCount() {
        return labels == null ? 0 : labels.size();
    }


    @Override
    public UserInfo.CareHealthBean getItem(int position) {
        return labels.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserInfo.CareHealthBean mCareHealthBean = labels.get(position);
        View view;
        if (convertView == null) {
            view = View.inflate(App.getContext(), R.layout.my_info_labeliten_item, null);
        } else {
            view = convertView;
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(view);
        viewHolder.tv_label.setText(mCareHealthBean.mName);

        // A fresh listener is set on every bind because the captured position is final; a recycled
        // view would otherwise keep reporting the position it was first bound to.
        viewHolder.tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is registered are ignored.
                if (onPositionClickListener != null)
                    onPositionClickListener.setOnPositionClickListener(position);
            }
        });
        return view;
    }

    static class ViewHolder {
        CheckBox tv_label; //条目标签控件

        private ViewHolder(View view) {
            tv_label = (CheckBox) view.findViewById(R.id.label);
        }

        public static ViewHolder getViewHolder(View view) {
            // The first bind of an inflated view creates the holder and caches it in the tag;
            // later binds of the same recycled view reuse it.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }


    public void setOnPositionClickListener(OnPositionClickListener onPositionClickListener) {
        this.onPositionClickListener = onPositionClickListener;
    }
}

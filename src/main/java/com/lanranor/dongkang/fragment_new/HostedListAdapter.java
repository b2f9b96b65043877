/*
 * Backs an AdapterView with a list of schedule entries, showing each entry's mark text in one
 * TextView per row. getView reuses a recycled row view when one is passed in, or else inflates
 * holder_hosted. It then gets the row's ViewHolder from the view tag, so findViewById runs once
 * per row view.
 */
package com.lanranor.dongkang.fragment_new;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HostedFragmentInfo;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

public class HostedListAdapter extends BaseAdapter {

    List<HostedFragmentInfo.SchedulesBean> schedules;

    /**
     * The list is kept by reference, not copied, so later changes to it show up in getCount and
     * getView; a null list throws here on size().
     */
    public HostedListAdapter(List<HostedFragmentInfo.SchedulesBean> schedules) {
        this.schedules = schedules;
        LogUtil.e("objs_size==", schedules.size() + "");
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public HostedFragmentInfo.SchedulesBean getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the entry if the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HostedFragmentInfo.SchedulesBean objs = schedules.get(position);
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.holder_hosted, null);
        }

        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        viewHolder.tv_info.setText(objs.mark);
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_info;

        private ViewHolder(View convertView) {
            tv_info = (TextView) convertView.findViewById(R.id.tv_info);
        }

        public static ViewHolder getViewHolder(View convertView) {
            // A freshly inflated view has no tag yet, so its holder is created once and cached on
            // it for later reuse.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}

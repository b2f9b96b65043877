/*
 * Lists group members, each row showing a circular avatar, a "name | position" line and an honor
 * line. getView reuses or inflates nav_two_item, and the nested ViewHolder finds the three child
 * views once and keeps them in the row's tag. The bean at each position fills them on every bind.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.NavTwoInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class NavTwoItemAdapter extends BaseAdapter {
    private List<NavTwoInfo.Group> members;
    Context context;

    public NavTwoItemAdapter(Context context, List<NavTwoInfo.Group> list) {
        members = list;
        this.context = context;


    }

    @Override
    public int getCount() {
        // A null member list is reported as zero rows; getItem and getView assume a non-null list.
        return members == null ? 0 : members.size();
    }

    @Override
    public NavTwoInfo.Group getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavTwoInfo.Group info = members.get(position);
        if (convertView == null) {
            // Inflated with no parent, so the root's XML layout params are not bound to the list.
            convertView = View.inflate(App.getContext(), R.layout.nav_two_item, null);
        }
        NavTwoItemAdapter.ViewHolder viewHolder = NavTwoItemAdapter.ViewHolder.getViewHolder(convertView);
        // Joins the two fields with " | ", so uname "Tom" and position "Coach" show as "Tom |
        // Coach". A null field prints as "null".
        viewHolder.tv_boss_name.setText(info.uname + " | " + info.position);
        ImageUtil.showCircle(viewHolder.im_avatar, info.images);
        viewHolder.tv_boss_signature.setText(info.u_honor);
        return convertView;
    }

    public static class ViewHolder {
        /**
         * Private, so holders are only created through getViewHolder.
         */
        private ViewHolder(View convertView) {
            im_avatar = (ImageView) convertView.findViewById(R.id.im_avatar);
            tv_boss_name = (TextView) convertView.findViewById(R.id.tv_boss_name);
            tv_boss_signature = (TextView) convertView.findViewById(R.id.tv_boss_signature);
        }
        public static NavTwoItemAdapter.ViewHolder getViewHolder(View convertView) {
            // Returns the holder stored in this row's tag, or builds and stores one on the row's
            // first use; the tag must not hold any other type.
            NavTwoItemAdapter.ViewHolder viewHolder = (NavTwoItemAdapter.ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new NavTwoItemAdapter.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            return viewHolder;
        }
        ImageView im_avatar;
        TextView tv_boss_name;
        TextView tv_boss_signature;
    }
}

/*
 * Lists group members from NavTwoInfo.Group in item_group_person rows, each showing a circular
 * avatar, the name joined with the member's position, and the honor text. Rows are inflated only
 * when no recycled view is given. ViewHolder keeps the three child views in the row view's tag for
 * reuse.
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

public class GroupItemAdapter extends BaseAdapter {
    private List<NavTwoInfo.Group> members;
    Context context;
    public GroupItemAdapter(Context context, List<NavTwoInfo.Group> members) {
        this.members = members;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. getItem and getView still need a non-null list.
        return members == null ? 0 : members.size();
    }

    @Override
    public NavTwoInfo.Group getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavTwoInfo.Group boss = members.get(position);

        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.item_group_person, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        // The name line joins uname and position with " | ", so values "A" and "B" display as "A |
        // B".
        viewHolder.tv_boss_name.setText(boss.uname + " | " + boss.position);
        ImageUtil.showCircle( viewHolder.im_avatar,boss.images);
        viewHolder.tv_boss_signature.setText(boss.u_honor);
        return convertView;

    }

    public static class ViewHolder {
        ImageView im_avatar;
        TextView tv_boss_name;
        TextView tv_boss_signature;

        private ViewHolder(View convertView) {
            im_avatar = (ImageView) convertView.findViewById(R.id.im_avatar);
            tv_boss_name = (TextView) convertView.findViewById(R.id.tv_boss_name);
            tv_boss_signature = (TextView) convertView.findViewById(R.id.tv_boss_signature);
        }

        /**
         * Creates and tags the holder on the first lookup and returns the cached one afterwards,
         * so the tag must not carry anything else.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}

/*
 * A plain BaseAdapter that lists recruiting-group members in item_group_person rows, each showing
 * a circular avatar, the member's uname and u_intro. A row view is inflated only when no recycled
 * view is passed in. ViewHolder caches the row's three child views in the view's tag, so later
 * binds skip findViewById.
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
import com.lanranor.dongkang.info.group.GroupRecruitingInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class GroupItem2Adapter extends BaseAdapter {
    private List<GroupRecruitingInfo.GroupBean> members;
    Context context;
    public GroupItem2Adapter(Context context, List<GroupRecruitingInfo.GroupBean> members) {
        this.members = members;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        // getItem and getView still need a non-null list and a valid position.
        return members == null ? 0 : members.size();
    }

    @Override
    public GroupRecruitingInfo.GroupBean getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupRecruitingInfo.GroupBean boss = members.get(position);

        if (convertView == null) {
            // Inflation uses the application context and no parent, and happens only when the
            // ListView supplies no view to reuse.
            convertView = View.inflate(App.getContext(), R.layout.item_group_person, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        viewHolder.tv_boss_name.setText(boss.uname);
        ImageUtil.showCircle( viewHolder.im_avatar,boss.images);
        viewHolder.tv_boss_signature.setText(boss.u_intro);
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
         * Reads the holder stored in the view's tag and creates and stores one the first time a
         * view is seen, so findViewById runs once per row view. The tag must hold only this
         * holder, otherwise the cast fails.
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

/*
 * Lists contact group names in item_cac_g rows. getView reuses the convert view when there is one
 * and gets its ViewHolder through getViewHolder. That method creates the holder and stores it in
 * the view's tag on first use, then returns the stored holder after that. getCount treats a null
 * group list as empty.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.FindAllFriendInfo;

import java.util.List;

public class ContactHeadLisAdapter extends BaseAdapter {
    Activity mActivity;
    List<FindAllFriendInfo.GroupListBean> groupList;

    public ContactHeadLisAdapter(Activity mActivity, List<FindAllFriendInfo.GroupListBean> groupList) {
        this.groupList = groupList;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public FindAllFriendInfo.GroupListBean getItem(int position) {
        // Unlike getCount, this does not check for a null list; with a null list getCount is 0, so
        // no row asks for an item.
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindAllFriendInfo.GroupListBean item = getItem(position);
        View view = convertView;
        if (view == null) {
            // Inflated with App.getContext() rather than mActivity.
            view = View.inflate(App.getContext(), R.layout.item_cac_g, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(view);
        viewHolder.name.setText(item.name);
        return view;
    }


    static class ViewHolder {
        TextView unread_msg_number;
        TextView name;

        public ViewHolder(View view) {

            unread_msg_number = (TextView) view.findViewById(R.id.unread_msg_number);
            name = (TextView) view.findViewById(R.id.name);
        }

        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}

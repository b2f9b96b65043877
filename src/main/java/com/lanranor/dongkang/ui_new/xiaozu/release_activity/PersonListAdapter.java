/*
 * A ListView-style adapter over a list of group members; each row shows an avatar, a name and an
 * info text from the item_person_list layout. It keeps the list reference it was given, so changes
 * to that list appear once the adapter is notified. Unlike PersonListHolder, it draws no selection
 * state.
 */
package com.lanranor.dongkang.ui_new.xiaozu.release_activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuPersonInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.ArrayList;

public class PersonListAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows.
     */
    ArrayList<XiaoZuPersonInfo.MemberListBean> persons;

    public PersonListAdapter(ArrayList<XiaoZuPersonInfo.MemberListBean> persons) {
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XiaoZuPersonInfo.MemberListBean item = persons.get(position);

        // Recycled views keep their layout and cached holder; only new views are inflated.
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.item_person_list, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        // tv_time shows the member's info text.
        viewHolder.tv_time.setText(item.info);
        viewHolder.tv_name.setText(item.name);
        ImageUtil.showCircle(viewHolder.im_avatar,item.images);
        return convertView;
    }

    public static class ViewHolder {
        TextView tv_time, tv_name;
        ImageView im_avatar;

        private ViewHolder(View convertView) {
            im_avatar = (ImageView) convertView.findViewById(R.id.im_avatar);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        }

        /**
         * On the first call for a view, the child lookups run once and the holder is stored in the
         * view's tag; later calls on the same view reuse it.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);// 缓存ViewHolder对象
            }
            return holder;
        }
    }
}

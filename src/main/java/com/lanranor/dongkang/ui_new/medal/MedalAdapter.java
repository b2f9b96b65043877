/*
 * Adapts a list of MyMedalListInfo.DataBean items to recycled item views, each showing one medal
 * image from hAccessoryUrl. A ViewHolder is stored in each view's tag, so findViewById runs once
 * per inflated view.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyMedalListInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class MedalAdapter extends BaseAdapter {
    /**
     * Public and read on every call. A null list counts as empty, but getItem and getView expect a
     * list that holds the position. After a change, the list refreshes only when
     * notifyDataSetChanged is called.
     */
    public List<MyMedalListInfo.DataBean> datas;
    private Context context;

    public MedalAdapter(Context context, List<MyMedalListInfo.DataBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public MyMedalListInfo.DataBean getItem(int position) {
        return datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MyMedalListInfo.DataBean bean = datas.get(position);
        if (convertView == null) {
            // Inflated without a parent; recycled views skip this step.
            convertView = View.inflate(context, R.layout.adapter_medal_item, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // The image is set on every call, so a recycled view does not keep the previous row's
        // medal.
        ImageUtil.show_no_img(holder.im_icon, bean.hAccessoryUrl);
        return convertView;
    }

    static class ViewHolder {
        ImageView im_icon;

        private ViewHolder(View view) {
            im_icon = (ImageView) view.findViewById(R.id.im_icon);
        }

        /**
         * Returns the holder in the view's tag, creating and attaching one the first time the view
         * is seen.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder tag = (ViewHolder) view.getTag();
            if (tag == null) {
                tag = new ViewHolder(view);
                view.setTag(tag);
            }
            return tag;
        }
    }
}

/*
 * Exposes a list of group head entries to a ListView and inflates one row layout per position,
 * reusing recycled rows when they are passed in. The nested holder looks up the row's text view
 * once and caches itself on the row through its tag, so later calls to getView skip the
 * findViewById work.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.XiaoZuHeadInfo_20181018;

import java.util.List;

public class AdapterTemplet extends android.widget.BaseAdapter{
    static Context context;
    List<XiaoZuHeadInfo_20181018.ListBean> list;
    public AdapterTemplet(Context context,List<XiaoZuHeadInfo_20181018.ListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the view can be shown before any data arrives.
        return list == null ? 0:list.size();
    }

    @Override
    public XiaoZuHeadInfo_20181018.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XiaoZuHeadInfo_20181018.ListBean obj = list.get(position);
        // Inflates only when no recycled row is passed in; otherwise the old row is reused as is.
        if(convertView == null)convertView = View.inflate(App.getContext(),R.layout.xiaozu_play_item,null);
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        return convertView;
    }
    public static class ViewHolder {
        private ViewHolder(View view) {
            tv_paly_go = (TextView) view.findViewById(R.id.tv_paly_go);
        }

        public static ViewHolder getViewHolder(View view) {
            // The holder is kept as the view's tag: the first call creates and attaches it, and
            // later calls on the same row return that same instance.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
        TextView tv_paly_go;
    }
}

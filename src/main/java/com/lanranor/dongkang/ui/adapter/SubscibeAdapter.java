/*
 * Lists the entries of a SubscribeList in item_subscibe rows, caching child views in a tag-stored
 * ViewHolder. Each row shows a title and text. The price cell shows either a subscribed label or
 * the price, depending on payment status.
 */
package com.lanranor.dongkang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SubscribeList;

import java.util.List;

public class SubscibeAdapter extends BaseAdapter {
    List<SubscribeList.ObjsBean> objs;
    SubscribeList subscribeList;
    public SubscibeAdapter(SubscribeList subscribeList) {
        this.subscribeList = subscribeList;
        // Only the objs of the first body entry are shown. The constructor therefore needs body to
        // hold at least one element, while getCount tolerates null objs by reporting 0 rows.
        objs = subscribeList.body.get(0).objs;

    }
    @Override
    public int getCount() {

        return objs==null?0:objs.size();
    }

    @Override
    public Object getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        SubscribeList.ObjsBean objsBean = objs.get(position);
        if(view==null) {
            view = View.inflate(App.getContext(), R.layout.item_subscibe, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(view);

        holder.tv_title.setText(objsBean.title);
        holder.tv_zy.setText(objsBean.context);
        // payStatus 1 shows "已订阅" in the main color with no background. Any other value shows "¥"
        // plus the price in white on the hongse background. Both branches set the color, text and
        // background so a recycled row never keeps the other state.
        if (objsBean.payStatus==1){
            holder.tv_price.setTextColor(App.getContext().getResources().getColor(R.color.main_color));
            holder.tv_price.setText("已订阅");
            holder.tv_price.setBackgroundResource(0);
        }else {
            holder.tv_price.setTextColor(App.getContext().getResources().getColor(R.color.white));
            holder.tv_price.setText("¥" + objsBean.price);
            holder.tv_price.setBackgroundResource(R.drawable.hongse);
        }
        return view;
    }
    public static class ViewHolder {
        /**
         * Creates the holder on first use of a view and stores it in the tag, so later recycles
         * skip the findViewById lookups.
         */
        public static SubscibeAdapter.ViewHolder getViewHolder(View view) {

            SubscibeAdapter.ViewHolder holder = (SubscibeAdapter.ViewHolder) view.getTag();
            if(holder == null) {
                holder = new SubscibeAdapter.ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }



        private ViewHolder(View view) {
            this.tv_zy = view.findViewById(R.id.tv_zy);
            this.tv_price = view.findViewById(R.id.tv_price);
            this.tv_title = view.findViewById(R.id.tv_title);
        }

        TextView tv_zy,tv_price,tv_title;


    }
}

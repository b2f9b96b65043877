/*
 * A list adapter that turns each PostingsBean into a row showing a rounded image, a title, text, a
 * time and a read count. getView reuses recycled rows, and ViewHolder caches each row's child
 * views in the view tag.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.XiaoZuHeadInfo_201807;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class XiaoZuAdapterHeadGonggao_2018_07 extends BaseAdapter {

    Context context;

    private List<XiaoZuHeadInfo_201807.PostingsBean> beens;

    public XiaoZuAdapterHeadGonggao_2018_07(Context context, List<XiaoZuHeadInfo_201807.PostingsBean> beens) {
        this.beens = beens;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView call beens.get without a null check.
        return beens == null ? 0 : beens.size();
    }

    @Override
    public XiaoZuHeadInfo_201807.PostingsBean getItem(int position) {
        return beens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XiaoZuHeadInfo_201807.PostingsBean bean = beens.get(position);// 位置

        if (convertView == null) {
            // New rows are inflated with the application context and no parent.
            convertView = View.inflate(App.getContext(), R.layout.holder_detail_xiaozu_gonggao_2018_07, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);


        //传入imageview，地址，圆角值 dp
        ImageUtil.showRoundedImage_centerCrop(holder.im_goods, bean.img, DensityUtil.dp2px(context, 8));
        holder.tv_title.setText(bean.title);
        holder.tv_info.setText(bean.context);
        holder.tv_time.setText(bean.addTime);
        // For example, readNum 12 is shown as "12人围观".
        holder.tv_num.setText(bean.readNum + "人围观");



        return convertView;
    }

    public static class ViewHolder {
         ImageView im_goods;
        TextView tv_title, tv_info, tv_time,tv_num;

        private ViewHolder(View view) {
            im_goods = view.findViewById(R.id.im_goods);
            tv_title = view.findViewById(R.id.tv_title);
            tv_info = view.findViewById(R.id.tv_info);
            tv_time = view.findViewById(R.id.tv_time);
            tv_num = view.findViewById(R.id.tv_num);


        }


        /**
         * The first call on a row view creates the holder and stores it in the tag. Later calls on
         * the recycled view return it, so findViewById runs once per row view.
         */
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

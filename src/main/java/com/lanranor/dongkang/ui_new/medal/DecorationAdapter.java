/*
 * Adapts a list of medal entries to rows that show each medal's icon and a status label. Status 1
 * gives a "obtained" label in the main colour; any other status gives a "can challenge" label in
 * orange. Row views are reused, and their child views are cached in a ViewHolder kept in the
 * view's tag.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyMedalListInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class DecorationAdapter extends BaseAdapter {
    public List<MyMedalListInfo.DataBean> datas;
    private Context context;
    public DecorationAdapter(Context context, List<MyMedalListInfo.DataBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    @Override
    public MyMedalListInfo.DataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id; no stable ids come from the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Both branches below set the text, colour and background, so a reused row never keeps the
        // state of an earlier medal.
        MyMedalListInfo.DataBean dataBean = datas.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_decoration_item, null);
        }

        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        if (dataBean.status==1){
            holder.tv_status.setText("已获得");
            holder.tv_status.setTextColor(OtherUtils.getColor(R.color.main_color));
            holder.tv_status.setBackgroundResource(R.drawable.shape_btn_main_20_banyuan) ;
        }else{
            holder.tv_status.setText("可挑战");
            holder.tv_status.setTextColor(OtherUtils.getColor(R.color.char_ff7000));
            holder.tv_status.setBackgroundResource(R.drawable.shape_btn_char_fac35a_20_banyuan );
        }
        ImageUtil.show_no_img(holder.im_icon,dataBean.hAccessoryUrl);

        return convertView;
    }

    static class ViewHolder {
        ImageView im_icon;
        TextView tv_status;

        private ViewHolder( View v) {
            im_icon = (ImageView) v.findViewById(R.id.im_icon);
            tv_status =  (TextView) v.findViewById(R.id.tv_status);
        }

        /**
         * The first call for a view finds its children and stores the holder as the view's tag;
         * later calls for the same recycled view reuse it.
         */
        public static ViewHolder getViewHolder(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder == null) {
                holder = new ViewHolder(v);
                v.setTag(holder);
            }
            return holder;
        }
    }
}

/*
 * Lists photo entries from PaiInfo.PypBean. Each item_paiyipai row shows the entry's add time and
 * a square image. getView inflates a row only when no recycled view is given, and otherwise reuses
 * the holder stored in the view's tag. The row count comes straight from the data list, which must
 * be non-null.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PaiInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class ReadingAdapter extends BaseAdapter {

    private Context mContext;
    private PaiInfo paiInfo;
    private List<PaiInfo.PypBean> mList;
    private Bitmap bitmap;

    public ReadingAdapter(Context mContext, List<PaiInfo.PypBean> data) {
        this.mContext = mContext;
        this.paiInfo = paiInfo;
        this.mList = data;

    }


    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null ;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child lookups run once per inflated view. setTag keeps the holder with the view so later
        // binds of the recycled row skip findViewById.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = View.inflate(this.mContext, R.layout.item_paiyipai, null);
            holder.reading = (TextView) convertView.findViewById(R.id.id_tv_result);
            holder.reading_time = (TextView) convertView.findViewById(R.id.tv_read_time);
            holder.imageView = (ImageView) convertView.findViewById(R.id.id_iv_photo);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaiInfo.PypBean pypBean = mList.get(position);
        // addTime is passed to setText as it is and replaces the previous row's time.
        holder.reading_time.setText(pypBean.addTime);
        // The square image is loaded from the entry's URL on every bind, so a recycled row drops
        // the picture it showed before.
        ImageUtil.showSquare(holder.imageView,pypBean.img);
        return convertView;
    }
    static class ViewHolder {
        TextView reading, reading_time;
        ImageView imageView;
        LinearLayout ll_kong;
    }
}

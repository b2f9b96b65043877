/*
 * Draws a vertical timeline of logistics steps for a ListView. The first row is highlighted with
 * the main color and a note dot, and its upper connector line is hidden. Later rows use a grey dot
 * and grey text. After binding, a delayed task on a main-thread Handler stretches the middle
 * connector to the height of the row's texts. Row views are inflated once and cache their
 * ViewHolder in the view tag.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.LogisticsInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {
    private List<LogisticsInfo.ListBean> lists;
    /**
     * Created when the adapter is constructed, so the adapter must be built on a thread with a
     * Looper, normally the main thread.
     */
    Handler mHandler = new Handler();
    Activity mActivity;
    public LogisticsAdapter(Activity context, List<LogisticsInfo.ListBean> lists){
        this.lists = lists;
        this.mActivity =context;
    }
    @Override
    public int getCount() {
        return lists == null?0:lists.size();
    }

    @Override
    public LogisticsInfo.ListBean getItem(int position) {
        // No bounds check: an index outside the list throws from List.get.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LogisticsInfo.ListBean item = lists.get(position);
        if (convertView==null) {
            // Inflated with the application context and no parent, so the layout's root layout
            // params are not applied from a parent here.
            convertView = View.inflate(App.getContext(),R.layout.item_logisstics,null);
        }
        final ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // Both branches set every styled view, so a recycled row drops the highlight it had as
        // position 0.
        if (position==0) {
            holder.line1.setVisibility(View.INVISIBLE);
            holder.im_dian.setImageResource(R.drawable.dian_note);
            holder.tv_msg.setTextColor(mActivity.getResources().getColor(R.color.main_color));
            holder.tv_time.setTextColor(mActivity.getResources().getColor(R.color.main_color));
        }else {
            holder.line1.setVisibility(View.VISIBLE);
            holder.im_dian.setImageResource(R.drawable.shape_gray_dot);
            holder.tv_msg.setTextColor(mActivity.getResources().getColor(R.color.char_color9));
            holder.tv_time.setTextColor(mActivity.getResources().getColor(R.color.char_color9));
        }
        // Measured heights are only meaningful after the views have been measured, so the resize
        // runs 50 ms later. It reads whatever text the holder shows at that moment, which may
        // belong to a newer position if the row was recycled. For example, a 40 px message, a 20
        // px time and 12 dp converting to 24 px give a line2 height of 84 px.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = holder.line2.getLayoutParams();
                int hi = holder.tv_msg.getMeasuredHeight()+holder.tv_time.getMeasuredHeight()+ DensityUtil.dp2px(mActivity,12);
                layoutParams.height= hi;
                LogUtil.e("高",""+layoutParams.height);
                holder.line2.setLayoutParams(layoutParams);
            }
        },50);
        holder.line2.setVisibility(View.VISIBLE);
        holder.line3.setVisibility(View.VISIBLE);
        holder.tv_msg.setText(item.status);
        holder.tv_time.setText(item.time);
        return convertView;
    }

    /**
     * Caches the row's child views so they are looked up once per inflated view.
     */
    public static class ViewHolder{
        TextView tv_msg,tv_time;
        View line1,line2,line3;
        ImageView im_dian;
        RelativeLayout rl_msg,rl_root;
        private ViewHolder(View convertView){
            tv_msg = (TextView)convertView.findViewById(R.id.tv_msg);
            tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            im_dian = (ImageView)convertView.findViewById(R.id.im_dian);
            line1 = convertView.findViewById(R.id.line1);
            line2 = convertView.findViewById(R.id.line2);
            line3 = convertView.findViewById(R.id.line3);
            rl_msg = (RelativeLayout) convertView.findViewById(R.id.rl_msg);
            rl_root = (RelativeLayout) convertView.findViewById(R.id.rl_root);
        }
        public static ViewHolder getViewHolder(View convertView){
            // The tag is assumed to hold either nothing or a ViewHolder; any other tag object
            // would fail the cast.
            ViewHolder mViewHolder = (ViewHolder)convertView.getTag();
            if (mViewHolder == null) {
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            }
            return mViewHolder;
        }
    }
}

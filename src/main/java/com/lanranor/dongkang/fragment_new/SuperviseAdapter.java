/*
 * Shows schedule entries as fixed-ratio tiles in a RecyclerView, with an optional header view and
 * footer view. getItemCount adds one slot for each extra view, and getItemViewType puts the header
 * at position 0 and the footer at the last position. onCreateViewHolder wraps those extra views in
 * a ListHolder and inflates gljh_item3 for every other row. onBindViewHolder sizes each tile from
 * the screen width, maps the adapter position back to a list index, and shows one of two texts
 * depending on isFinish. It then picks a background from type and isFinish and attaches the click
 * callback if one has been set.
 */
package com.lanranor.dongkang.fragment_new;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.HomeInfo2;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class SuperviseAdapter extends RecyclerView.Adapter<SuperviseAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor stores the caller's list reference, not a copy, and getItemCount and
     * onBindViewHolder read it directly.
     */
    List<HomeInfo2.SchedulesBean> datats;
    private static final int FOOTERTYPE = -8;

    /**
     * These view types are returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    private View mHeaderView;
    private View mFooterView;

    /**
     * The listener is attached only inside onBindViewHolder, so rows bound before this call get no
     * click handling until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;


    public SuperviseAdapter(Context mContext, List<HomeInfo2.SchedulesBean> datats) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.datats = datats;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.gljh_item3, null);
        ViewHolder holder = new ViewHolder(view);
        // Header and footer holders leave rl_item and both text fields null, so onBindViewHolder
        // must never reach the tile code for them.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ListHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ListHolder(mFooterView);
        }
        holder.rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        holder.tv_item_ts = (TextView) view.findViewById(R.id.tv_item_ts);
        holder.tv_item_msg = (TextView) view.findViewById(R.id.tv_item_msg);


        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Header and footer positions bind nothing; their views arrive ready-made through
        // setHeaderView and setFooterView.
        if (getItemViewType(position) == TYPE_HEADER) {
        } else if (getItemViewType(position) == TYPE_FOOTER) {
        } else {


        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The tile width is a third of the screen width minus 42dp, and the height is 188/245 of
        // that width. For example, a 1080px screen at density 3 gives 1080-126=954, so the width
        // is 318 and the height is 188*318/245=244 in integer division.
        int wid = DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 42);
        int chic = wid / 3;
        int w = 188 * chic / 245;
        rlParams.width = chic;
        rlParams.height = w;

        // This compares the raw adapter position, header slot included. Only position 2 gets a
        // zero right margin; every other normal row gets 6dp.
        if (position==2){
            rlParams.rightMargin =  DensityUtil.dp2px(mContext, 0);;

        }else{
            rlParams.rightMargin =  DensityUtil.dp2px(mContext, 6);;

        }
        rlParams.topMargin = DensityUtil.dp2px(mContext, 20);

        viewHolder.rl_item.setLayoutParams(rlParams);

        // With a header, adapter position 1 maps to datats index 0; without one, the position is
        // the index.
        int index = mHeaderView == null ? position : position - 1;
        final HomeInfo2.SchedulesBean schedulesBean = datats.get(index);
        viewHolder.tv_item_ts.setText(schedulesBean.msg);
        // Both texts start hidden and are set from msg. The isFinish check below makes exactly one
        // of them visible again.
        ViewUtils.showViews(View.GONE, viewHolder.tv_item_ts, viewHolder.tv_item_msg);


        LogUtil.e("scale 密度比==", "" + mContext.getResources().getDisplayMetrics().density);

        FrameLayout.LayoutParams rlParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The inner text is 30dp narrower than the tile, and its top margin scales with that
        // width. For example, chic=318 at density 3 gives chic2=318-90=228 and
        // topSize=5.5*228/213≈5.89 before dp2px converts it.
        int chic2 = chic;
        chic2 = chic2 - DensityUtil.dp2px(mContext, 30);
        LogUtil.e("scale 密度比chic2==", "" + chic2);
        float topSize = 5.5f * chic2 / 213f;
        LogUtil.e("scale 密度比haha==", "" + topSize);
        rlParams2.width = chic2;
        rlParams2.topMargin =  DensityUtil.dp2px(mContext, topSize);

        rlParams2.gravity = Gravity.CENTER_HORIZONTAL;

        viewHolder.tv_item_msg.setLayoutParams(rlParams2);

        // A finished entry shows msg in tv_item_msg. An unfinished one shows mark in tv_item_ts,
        // replacing the msg text set earlier.
        if (schedulesBean.isFinish==1){
            ViewUtils.showViews(View.VISIBLE, viewHolder.tv_item_msg);
            viewHolder.tv_item_msg.setText(schedulesBean.msg);
        }else{
            ViewUtils.showViews(View.VISIBLE, viewHolder.tv_item_ts);

            viewHolder.tv_item_ts.setText(schedulesBean.mark);
        }

            // Types 1, 2 and 4 have their own drawable pairs, and any other type value falls
            // through to the 3_3 pair. The _y drawable is used when isFinish is 1 and the _n
            // drawable otherwise.
            if (schedulesBean.type==1){
                if (schedulesBean.isFinish==1){
                    viewHolder.rl_item.setBackgroundResource(R.drawable.xinfengo_3_1_y);
                }else{
                    viewHolder.rl_item.setBackgroundResource(R.drawable.xinfengo_3_1_n);
                }
            }else  if (schedulesBean.type==2){
                if (schedulesBean.isFinish==1){
                    viewHolder.rl_item.setBackgroundResource(R.drawable.xinfengo_3_2_y);
                }else{
                    viewHolder.rl_item.setBackgroundResource(R.drawable.xinfengo_3_2_n);
                }
            }else  if (schedulesBean.type==4){
                if (schedulesBean.isFinish==1){
                    viewHolder.rl_item.setBackgroundResource(R.drawable.xinfengo_3_4_y);
                }else{
                    viewHolder.rl_item.setBackgroundResource(R.drawable.xinfengo_3_4_n);
                }
            } else{
            if (schedulesBean.isFinish==1){
                viewHolder.rl_item.setBackgroundResource(R.drawable.xinfengo_3_3_y);
            }else{
                viewHolder.rl_item.setBackgroundResource(R.drawable.xinfengo_3_3_n);
            }
        }



        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed is the one captured when this row was bound, counted
                    // with the header slot.
                    mOnItemClickLitener.onItemClick(viewHolder, position);
                }
            });
        }

    }
    }

    @Override
    public int getItemViewType(int position) {
        // With neither extra view set, every position is a normal row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // The footer check comes after the header check, so with only a header and no data,
        // position 0 is still the header.
        if (position == getItemCount() - 1 && mFooterView != null) {
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Once mHeaderView is set, getItemCount already counts it, so notifying an insert at 0 matches
     * the new count.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // After assignment, getItemCount includes the footer, so getItemCount()-1 is the footer's
        // own position.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // The count is the data size plus one for each extra view that is set. For example, 5
        // entries with both a header and a footer give 7.
        if (mHeaderView == null && mFooterView == null) {
            return datats.size();
        } else if (mHeaderView == null && mFooterView != null) {
            return datats.size() + 1;
        } else if (mHeaderView != null && mFooterView == null) {
            return datats.size() + 1;
        } else {
            return datats.size() + 2;
        }
    }

    /**
     * Both identity checks return either way; this holder only wraps the header or footer view,
     * with the tile fields left null.
     */
    class ListHolder extends ViewHolder {

        public ListHolder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView) {
                return;
            }
            if (itemView == mFooterView) {
                return;
            }
        }
    }

    /**
     * The three fields are filled in onCreateViewHolder for normal rows only.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_item;

        public TextView tv_item_ts;
        public TextView tv_item_msg;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    public interface OnItemClickLitener {

        /**
         * viewHolder is the bound holder and position is its bind-time adapter position.
         */
        void onItemClick(ViewHolder viewHolder, int position);
    }

}

/*
 * Adapts a list of PunchDataInfo.ObjsBean into day cells for a RecyclerView, with an optional
 * header and footer view. getItemCount adds one position for each attached extra view.
 * getItemViewType maps position 0 to the header and the last position to the footer when they
 * exist, and onCreateViewHolder wraps those views in ListHolder instead of inflating a cell. Each
 * normal cell is given a seventh of the usable width, a filled or empty circle chosen by
 * clickStatus, and highlighted text when its day is today and clickStatus is 1. Taps go to
 * OnItemClickLitener with the holder and the bound position.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PunchDataInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.TimeUtil;

import java.util.ArrayList;

public class PunchDataAdapter extends RecyclerView.Adapter<PunchDataAdapter.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    private static final int FOOTERTYPE = -8;
    /**
     * Holds the list passed to the constructor itself, not a copy, so the caller's later changes
     * show after a notify call.
     */
    public ArrayList<PunchDataInfo.ObjsBean> datats;
    public ArrayList<Boolean> isShow;
    public ArrayList<String> valueList;
    public ArrayList<String> uintList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickLitener mOnItemClickLitener;
    private View mHeaderView;// 头
    private View mFooterView;//尾


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public PunchDataAdapter(Context context, ArrayList<PunchDataInfo.ObjsBean> datats) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.datats = datats;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The cell layout is inflated before the type check, so for header and footer types this
        // view is simply discarded.
        View itemView = View.inflate(mContext, R.layout.punch_recycle_data_item, null);
        ViewHolder holder = new ViewHolder(itemView);
        // TYPE_HEADER and TYPE_FOOTER are only produced when the matching view is set, so these
        // checks always return a ListHolder for those types.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ListHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new ListHolder(mFooterView);
        }
        holder.im_item_quan = (ImageView) itemView.findViewById(R.id.im_item_quan);
        holder.tv_item_time = (TextView) itemView.findViewById(R.id.tv_item_time);
        holder.id_ll_root = (LinearLayout) itemView.findViewById(R.id.id_ll_root);

        holder.im_item_quan_liang = (ImageView) itemView.findViewById(R.id.im_item_quan_liang);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 一行七个，均分屏幕宽度
        int value = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 58)) / 7;
        params.width = value;
        viewHolder.id_ll_root.setLayoutParams(params);

        int clickStatus = datats.get(position).clickStatus;
        // clickStatus 1 gets the filled circle and the overlay image; any other value gets the
        // empty circle.
        if(clickStatus==1){
            viewHolder.im_item_quan.setImageResource(R.drawable.punch_jf_jcts_quan_s2x);
            viewHolder.im_item_quan_liang.setVisibility(View.VISIBLE);
        }else{
            viewHolder.im_item_quan.setImageResource(R.drawable.punch_jf_jcts_quan_n2x);
            // INVISIBLE rather than GONE keeps the overlay's space, so every cell keeps the same
            // size.
            viewHolder.im_item_quan_liang.setVisibility(View.INVISIBLE);
        }

        // The today string uses the yyyy-MM-dd pattern, so the match with day is an exact string
        // comparison. Only a cell for today with clickStatus 1 gets the main color.
        String today = TimeUtil.getToayTime("yyyy-MM-dd");
        if(today.equals(datats.get(position).day) && clickStatus==1){
            viewHolder.tv_item_time.setTextColor(OtherUtils.getColor(R.color.main_color));
        }else{
            viewHolder.tv_item_time.setTextColor(OtherUtils.getColor(R.color.char_color16));

        }

        // The label shows addTime, while the today check above uses the day field.
        viewHolder.tv_item_time.setText(datats.get(position).addTime);
        // A listener is attached only if one was set before binding. The position it reports is
        // the one captured at bind time.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With neither extra view set, every position is a normal cell.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        }
        // The footer check comes after the header check, so with a single position and both views
        // set, that position is the header.
        if (position == getItemCount() - 1 && mFooterView != null) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces the header as a new item at position 0.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
        // Runs after the field is set, so getItemCount already counts the footer and the notified
        // index is its last position.
        notifyItemInserted(getItemCount() - 1);
    }


    @Override
    public int getItemCount() {
        // Example: 7 days with both a header and a footer give 9 positions.
        if (mHeaderView != null && mFooterView != null) {
            return datats.size() + 2;
        }
        if (mHeaderView == null && mFooterView != null) {
            return datats.size() + 1;
        }
        if (mHeaderView != null && mFooterView == null) {
            return datats.size() + 1;
        }
        return datats.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView im_item_quan,im_item_quan_liang;
        public TextView tv_item_time;
        public LinearLayout id_ll_root;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * 头部和底部的 ViewHolder
     */
    class ListHolder extends ViewHolder {
        /**
         * Reuses ViewHolder so that header and footer share the adapter's holder type. Its cell
         * fields stay null, which is why onBindViewHolder returns early for those types.
         */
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
     * Receives the bound holder and position whenever a normal cell is tapped.
     */
    public interface OnItemClickLitener {
        void onItemClick(ViewHolder viewHolder, int position);
    }
}

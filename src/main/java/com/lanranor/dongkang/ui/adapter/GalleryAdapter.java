/*
 * Binds NutritionInfo.DyKcBean items to fixed-size cards in a RecyclerView, each with a rounded
 * image, a title and a subtitle. onCreateViewHolder inflates daka_item1 and fills the holder's
 * view fields, and onBindViewHolder resizes the card, sets its margins and loads its content. A
 * click listener set through setOnItemClickLitener receives the item view and its position.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.NutritionInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * description : 专家 适配器
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<NutritionInfo.DyKcBean> mDatas;
    private Context mContext;

    //define interface
    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Read at bind time: only rows bound after a listener is set get a click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public GalleryAdapter(Context context, List<NutritionInfo.DyKcBean> datats) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null.
        return mDatas.size();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder's constructor leaves its fields empty, so each view is looked up here once
        // per created holder.
        View view = mInflater.inflate(R.layout.daka_item1, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.rl_daka = (RelativeLayout) view.findViewById(R.id.rl_daka);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.expert_photo);
        viewHolder.mName = (TextView) view.findViewById(R.id.expert_name);
        viewHolder.mDesc = (TextView) view.findViewById(R.id.expert_desc);
        return viewHolder;
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Edits the existing layout params in place and sets them back so the new size and margins
        // take effect.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) viewHolder.rl_daka.getLayoutParams();

        mLayoutParams.width = DensityUtil.dp2px(mContext, 123);
        // Height is 1.3 times the width with integer division: if dp2px gives 246 px, the height
        // is 246*13/10 = 319.
        mLayoutParams.height = mLayoutParams.width*13/10;

        // Only the first card gets a 16dp left inset; leftMargin is set on every bind so a
        // recycled first-row view loses it again.
        if (position == 0) {
            mLayoutParams.leftMargin = DensityUtil.dp2px(mContext, 16);
        } else {
            mLayoutParams.leftMargin = DensityUtil.dp2px(mContext, 0);
        }
        mLayoutParams.rightMargin = DensityUtil.dp2px(mContext, 10);

        viewHolder.rl_daka.setLayoutParams(mLayoutParams);
        NutritionInfo.DyKcBean dyKcBean = mDatas.get(position);

        String imageUrl = dyKcBean.img;
        ImageUtil.showRoundedImage(viewHolder.mImg, imageUrl);
        viewHolder.mName.setText(dyKcBean.title);
        viewHolder.mDesc.setText(dyKcBean.title1); // 副标题

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound position is captured when the row is bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mName;
        TextView mDesc;
        RelativeLayout rl_daka;
        public ViewHolder(View view) {
            super(view);

        }
    }
}

/*
 * Feeds a RecyclerView with other classes. onCreateViewHolder inflates class_recycle_item and
 * stores its child views on the holder once. onBindViewHolder sets each item's margins by
 * position, loads the rounded image, post count and class name, and attaches the item click
 * callback. A click handler is only attached while the listener field is non-null, so the listener
 * must be set before items are bound.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ClassCourseInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * 其他课程
 *
 */

public class NextClassAdapter extends RecyclerView.Adapter<NextClassAdapter.ViewHolder> {

    private Context mContext;
    private List<ClassCourseInfo.BodyBean.NearBean> mDatas;

    /**
     * Stays null until setOnItemClickLitener is called; bound items get no click handler while it
     * is null.
     */
    private NextClassAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(NextClassAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public NextClassAdapter(Context context, List<ClassCourseInfo.BodyBean.NearBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        // No null check here, so mDatas must be non-null when the adapter is attached.
        return mDatas.size();
    }

    @Override
    public NextClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's XML layout params are not tied to the
        // RecyclerView.
        View view = View.inflate(App.getContext(), R.layout.class_recycle_item, null);
        NextClassAdapter.ViewHolder vh = new NextClassAdapter.ViewHolder(view);
        vh.mImg = (ImageView) view.findViewById(R.id.id_iv_class);
        vh.mName = (TextView) view.findViewById(R.id.id_tv_note_time);
        vh.mTieziNum = (TextView) view.findViewById(R.id.id_tv_tiezi_num);
        vh.rl_next_class = (RelativeLayout) view.findViewById(R.id.rl_next_class);
        return vh;
    }

    @Override
    public void onBindViewHolder(final NextClassAdapter.ViewHolder viewHolder, final int position) {

        // The cast assumes rl_next_class sits inside a RelativeLayout in class_recycle_item.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rl_next_class.getLayoutParams();
        // Only the first item gets a 16dp leading margin, and every item gets a 15dp right margin,
        // so items sit 15dp apart. The else branch must reset the margin to 0 because a recycled
        // holder keeps the margins of its previous binding.
        if (position == 0) {
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 16);
        } else {
            layoutParams.leftMargin = 0;
        }
        layoutParams.rightMargin = DensityUtil.dp2px(mContext, 15);
        viewHolder.rl_next_class.setLayoutParams(layoutParams);


        ClassCourseInfo.BodyBean.NearBean objsEntity = mDatas.get(position);
        String img = objsEntity.img;
        ImageUtil.showRoundedImage(viewHolder.mImg, img + "");
        // Appends the post-count suffix, e.g. postNum 12 shows as "12贴".
        viewHolder.mTieziNum.setText(objsEntity.postNum + "贴");
        viewHolder.mName.setText(objsEntity.cName + "");


        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reports the position captured when this holder was bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);

                }
            });

        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mName;
        TextView mTieziNum;
        RelativeLayout rl_next_class;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickLitener {

        void onItemClick(View view, int position);

    }
}

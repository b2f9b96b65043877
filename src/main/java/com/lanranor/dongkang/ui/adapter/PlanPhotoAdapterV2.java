/*
 * Shows PlanListInfo reply photos in a RecyclerView as square images with their add time below.
 * onCreateViewHolder inflates recycle_photo_item and caches the image and text views in the
 * holder. onBindViewHolder takes the entry at the position, sizes the views from the screen width,
 * sets position-based margins, loads the image through ImageUtil and sets the time text.
 * setOnItemClickLitener supplies a callback that later binds wire to the item view, passing it
 * that view and its position.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PlanListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class PlanPhotoAdapterV2 extends RecyclerView.Adapter<PlanPhotoAdapterV2.ViewHolder> {

    // 上下文
    private Context mContext;
    // 填充器，使用该对象实例化Item的View对象
    private LayoutInflater mInflater;
    // 数据源
    private List<PlanListInfo.ReplyBean> mDatas;

    /**
     * 构造方法
     *
     * @param mContext 上下文
     * @param mDatas   数据源
     */
    public PlanPhotoAdapterV2(Context mContext, List<PlanListInfo.ReplyBean> mDatas) {
        // Kept for reading display metrics and converting dp values on each bind.
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The item gets the parent's layout params but is not attached here. RecyclerView attaches
        // it.
        View view = mInflater.inflate(R.layout.recycle_photo_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Looking the views up once per holder spares each rebind a findViewById call.
        viewHolder.id_iv_photo = view.findViewById(R.id.id_iv_photo);
        viewHolder.id_tv_photo_time = view.findViewById(R.id.id_tv_photo_time);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        PlanListInfo.ReplyBean temp = mDatas.get(position);
        // This only works if the image sits in a LinearLayout in recycle_photo_item. The same
        // params object is changed and applied again below.
        LinearLayout.LayoutParams id_iv_photo_layout = (LinearLayout.LayoutParams) viewHolder.id_iv_photo.getLayoutParams();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // The item width is a quarter of what remains after subtracting 50 dp. If dp2px(mContext,
        // 50) gives 150 and the screen is 1080 pixels wide, iw = 930 / 4 = 232 after integer
        // division.
        int iw = (screenWidth - DensityUtil.dp2px(mContext, 50)) / 4;
        id_iv_photo_layout.width = iw;
        id_iv_photo_layout.height = iw;
        // Setting 0 in the else branch matters because a holder that last showed position 0 would
        // otherwise keep its 16-dp left margin.
        if (position == 0) {
            id_iv_photo_layout.leftMargin = DensityUtil.dp2px(mContext, 16);
        } else {
            id_iv_photo_layout.leftMargin = DensityUtil.dp2px(mContext, 0);
        }
        id_iv_photo_layout.rightMargin = DensityUtil.dp2px(mContext, 10);
        viewHolder.id_iv_photo.setLayoutParams(id_iv_photo_layout);
        LinearLayout.LayoutParams id_lin_photo_layout = (LinearLayout.LayoutParams) viewHolder.id_tv_photo_time.getLayoutParams();
        // Matching the image width keeps the time text aligned under its photo.
        id_lin_photo_layout.width = iw;
        if (position == mDatas.size() - 1) {
            id_iv_photo_layout.rightMargin = DensityUtil.dp2px(mContext, 10);
        }
        viewHolder.id_tv_photo_time.setLayoutParams(id_lin_photo_layout);
        // Appending "" yields a String, and a null img or addTime shows up as "null".
        ImageUtil.show(viewHolder.id_iv_photo, temp.img + "");
        viewHolder.id_tv_photo_time.setText(temp.addTime + "");

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // The click listener exists only if a callback had been set when this bind ran. It
            // reports the position this holder was bound with.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads mDatas.size() with no null check, so the list passed in must exist.
        return mDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Set by onCreateViewHolder, not by the constructor.
         */
        ImageView id_iv_photo;
        TextView id_tv_photo_time;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 创建一个回调接口
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    /**
     * Null until a callback is set, and binds skip the click handler while it stays null.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}

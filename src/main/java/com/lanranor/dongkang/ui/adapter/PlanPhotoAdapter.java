/*
 * Shows TaskInfo reply photos in a RecyclerView, each item being a square image with its add time
 * beneath it. onCreateViewHolder inflates recycle_photo_item and stores the image and text views
 * on the holder. onBindViewHolder then sizes both views from the screen width, sets margins by
 * position, loads the image through ImageUtil and writes the time. A click callback given to
 * setOnItemClickLitener is attached during binding and receives the item view and its position.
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
import com.lanranor.dongkang.info.TaskInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * 方案图片
 *
 */

public class PlanPhotoAdapter extends RecyclerView.Adapter<PlanPhotoAdapter.ViewHolder> {

    // 上下文
    private Context mContext;
    // 填充器，使用该对象实例化Item的View对象
    private LayoutInflater mInflater;
    // 数据源
    private List<TaskInfo.ReplyBean> mDatas;

    /**
     * 构造方法
     *
     * @param mContext 上下文
     * @param mDatas   数据源
     */
    public PlanPhotoAdapter(Context mContext, List<TaskInfo.ReplyBean> mDatas) {
        // The context is read again on every bind, for display metrics and for DensityUtil
        // conversions.
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item the parent's layout params
        // without adding it, since RecyclerView adds the view itself.
        View view = mInflater.inflate(R.layout.recycle_photo_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The children are looked up once here, so each later bind of this holder reuses them.
        viewHolder.id_iv_photo = view.findViewById(R.id.id_iv_photo);
        viewHolder.id_tv_photo_time = view.findViewById(R.id.id_tv_photo_time);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        TaskInfo.ReplyBean temp = mDatas.get(position);
        // The cast requires the image's parent in recycle_photo_item to be a LinearLayout. The
        // params object is edited in place and then set back.
        LinearLayout.LayoutParams id_iv_photo_layout = (LinearLayout.LayoutParams) viewHolder.id_iv_photo.getLayoutParams();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // Four items share the width left after a 50-dp allowance. For example, if dp2px(mContext,
        // 50) returns 150 on a 1080-pixel-wide screen, iw = (1080 - 150) / 4 = 232, and integer
        // division drops any remainder.
        int iw = (screenWidth - DensityUtil.dp2px(mContext, 50)) / 4;
        id_iv_photo_layout.width = iw;
        id_iv_photo_layout.height = iw;
        // Only the first item gets a 16-dp left inset. The else branch resets it to 0 because a
        // recycled holder may still carry the first item's margin.
        if (position == 0) {
            id_iv_photo_layout.leftMargin = DensityUtil.dp2px(mContext, 16);
        } else {
            id_iv_photo_layout.leftMargin = DensityUtil.dp2px(mContext, 0);
        }
        id_iv_photo_layout.rightMargin = DensityUtil.dp2px(mContext, 10);
        viewHolder.id_iv_photo.setLayoutParams(id_iv_photo_layout);
        LinearLayout.LayoutParams id_lin_photo_layout = (LinearLayout.LayoutParams) viewHolder.id_tv_photo_time.getLayoutParams();
        // The time text gets the same width as the image, so the two line up.
        id_lin_photo_layout.width = iw;
        if (position == mDatas.size() - 1) {
            id_iv_photo_layout.rightMargin = DensityUtil.dp2px(mContext, 10);
        }
        viewHolder.id_tv_photo_time.setLayoutParams(id_lin_photo_layout);
        // Concatenating with "" turns the field into a String, so a null field becomes the text
        // "null".
        ImageUtil.show(viewHolder.id_iv_photo, temp.img + "");
        viewHolder.id_tv_photo_time.setText(temp.addTime + "");

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // A listener is attached only if a callback was set before this bind. The position is
            // captured at bind time and passed to the callback along with itemView.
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
        // mDatas must not be null, because its size is read directly.
        return mDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Filled in by onCreateViewHolder rather than by the constructor.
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
     * Stays null until setOnItemClickLitener is called, and while it is null, binds attach no
     * click handler.
     */
    private PlanPhotoAdapter.OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(PlanPhotoAdapter.OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

}

/*
 * Lists picked photos as square cells in a RecyclerView and passes taps to a listener set by the
 * caller. Entries are Objects: an Integer stands for the add-photo cell and only its type is
 * checked, while any other entry is cast to String and loaded as a local image path. The visible
 * count is the smaller of the list size and maxPhoto, and maxPhoto is 0 until setMaxPhoto is
 * called, so nothing shows before that call. The photo, delete and add views each forward their
 * taps along with the bound position.
 */
package com.lanranor.dongkang.ui_new.adapter.photo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private Activity mContext;
    private List<Object> images;

    private LayoutInflater inflater;
    private OnClickListener onClickListener;
    private int maxPhoto;

    public void setMaxPhoto(int maxPhoto) {
        this.maxPhoto = maxPhoto;
    }

    //照片集合
    public PhotoAdapter(Activity mContext, List<Object> images) {
        this.images = images;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycle_item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.ivPhoto.getLayoutParams();
        // Each cell is one fifth of the screen width on both sides, so a 1080 px screen gives 216
        // px. The add view shares this params object, and the cast only works if the photo view
        // sits in a FrameLayout.
        layoutParams.width = layoutParams.height = ScreenUtil.getScreenWidth(mContext) / 5;
        holder.ivPhoto.setLayoutParams(layoutParams);
        holder.iv_add.setLayoutParams(layoutParams);
        Object o = images.get(position);
        // Both branches set every visibility because a recycled holder may last have shown the
        // other kind of cell.
        if (o instanceof Integer){
            holder.ivPhoto.setVisibility(View.GONE);
            // INVISIBLE keeps the delete icon's space in the add cell, where GONE would not.
            holder.im_delete.setVisibility(View.INVISIBLE);
            holder.iv_add.setVisibility(View.VISIBLE);
            holder.iv_add.setImageResource(R.drawable.tupiantianjia2x);
        }else {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.im_delete.setVisibility(View.VISIBLE);
            holder.iv_add.setVisibility(View.GONE);
            ImageUtil.showLocal(holder.ivPhoto, (String) o);
        }

        // The position captured here is fixed in each listener, so later moves in the list are not
        // reflected until the next bind.
        holder.im_delete.setOnClickListener(new MyOnClickListener(holder.getAdapterPosition()));
        holder.ivPhoto.setOnClickListener(new MyOnClickListener(holder.getAdapterPosition()));
        holder.iv_add.setOnClickListener(new MyOnClickListener(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Example: with 4 entries and maxPhoto 9 there are 4 cells, and with 12 entries there are
        // 9.
        return images.size()<maxPhoto?images.size():maxPhoto;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView im_delete;
        private ImageView iv_add;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            ivPhoto = (ImageView) itemView.findViewById(R.id.im_photo);
            im_delete = (ImageView) itemView.findViewById(R.id.im_delete);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }

    /**
     * 自定义条目点击监听事件
     */
    public interface OnClickListener {
        void onClick(View v, int position);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private final class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Each id forwards the same way, and the caller uses v.getId() to tell them apart. A
            // missing listener or an unlisted id means the tap is ignored.
            switch (v.getId()) {
                case R.id.iv_add:
                    if (onClickListener != null) {
                        onClickListener.onClick(v, position);
                    }
                    break;

                case R.id.im_delete:
                    if (onClickListener != null) {
                        onClickListener.onClick(v, position);
                    }
                    break;
                case R.id.im_photo:
                    if (onClickListener != null) {
                        onClickListener.onClick(v, position);
                    }
                    break;
            }
        }
    }
}

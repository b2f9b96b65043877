/*
 * Shows a capped row of square photo cells in a RecyclerView and reports taps to a listener set by
 * the caller. The list holds Objects: an Integer marks an add-photo cell, whose value is never
 * read, and any other entry is cast to String and shown as a local image path. getItemCount stops
 * at maxPhoto, which starts at 0, so setMaxPhoto must be called with a positive value before any
 * cell appears. A tap on the photo, delete or add view is forwarded with the bound position, and
 * the receiver tells them apart by the view's id.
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

public class NoticePhotoAdapter extends RecyclerView.Adapter<NoticePhotoAdapter.PhotoViewHolder> {
    private Activity mContext;
    private List<Object> images;

    private LayoutInflater inflater;
    private OnClickListener onClickListener;
    private int maxPhoto;

    public void setMaxPhoto(int maxPhoto) {
        this.maxPhoto = maxPhoto;
    }

    //照片集合
    public NoticePhotoAdapter(Activity mContext, List<Object> images) {
        this.images = images;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public NoticePhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycle_item_notice_photo, parent, false);
        return new NoticePhotoAdapter.PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticePhotoAdapter.PhotoViewHolder holder, int position) {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.ivPhoto.getLayoutParams();
        // Cells are square at one fifth of the screen width, so 1080 px gives 216 px. The same
        // params object is applied to the add view, and the cast requires the photo view's parent
        // to be a FrameLayout.
        layoutParams.width = layoutParams.height = ScreenUtil.getScreenWidth(mContext) / 5;
        holder.ivPhoto.setLayoutParams(layoutParams);
        holder.iv_add.setLayoutParams(layoutParams);
        Object o = images.get(position);
        // All three visibilities are set in both branches because a holder can be recycled between
        // add cells and photo cells.
        if (o instanceof Integer) {
            holder.ivPhoto.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the delete icon's space in the add cell.
            holder.im_delete.setVisibility(View.INVISIBLE);
            holder.iv_add.setVisibility(View.VISIBLE);
            holder.iv_add.setImageResource(R.drawable.tupiantianjia2x);
        } else {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            holder.im_delete.setVisibility(View.VISIBLE);
            holder.iv_add.setVisibility(View.GONE);
            ImageUtil.showLocal(holder.ivPhoto, (String) o);
        }

        // The position is read once here and stored in each new listener, so a tap reports the
        // position as it was at this bind.
        holder.im_delete.setOnClickListener(new MyOnClickListener(holder.getAdapterPosition()));
        holder.ivPhoto.setOnClickListener(new MyOnClickListener(holder.getAdapterPosition()));
        holder.iv_add.setOnClickListener(new MyOnClickListener(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // Example: 7 entries with maxPhoto 6 give 6 cells, so the entry at index 6 is never bound.
        return images.size() < maxPhoto ? images.size() : maxPhoto;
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
            // All three ids take the same path. Taps are dropped when no listener is set, and
            // views with other ids do nothing.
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

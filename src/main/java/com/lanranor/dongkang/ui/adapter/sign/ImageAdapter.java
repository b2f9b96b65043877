/*
 * Backs the image grid on the sign-apply page, reading the caller's list directly. String entries
 * are local photo paths shown with a delete button; any other entry is drawn as an add-photo slot.
 * At most nine cells are shown, each sized to a third of the screen width minus 38dp. A tap on a
 * photo opens a read-only PhotoPreview. Taps on the add or delete button go to the listener
 * registered with setOnClickListener, together with the cell position.
 */
package com.lanranor.dongkang.ui.adapter.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.ui.signing.SignApplyActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * 类描述:签约申请页的图片适配器
 */
public class ImageAdapter extends BaseAdapter {

    SignApplyActivity mActivity;

    /**
     * The caller's list reference is kept, so changes the activity makes to it appear after the
     * grid is refreshed.
     */
    private List<Object> images;
    private OnClickListener onClickListener;
    /**
     * Reused scratch list that lookPhoto refills on every preview.
     */
    ArrayList<String> photots = new ArrayList<>();


    public ImageAdapter(SignApplyActivity activity, List<Object> images) {
        this.images = images;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty grid.
        if (images == null) {
            return 0;
        }
        //最多显示9张
        if (images.size() >= 9) {
            return 9;
        }
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //    1、获取数据项位置
        final Object image = images.get(position);
        //    2、判斷當前條目view是否爲空
        if (convertView == null) {//view 处理
            convertView = View.inflate(mActivity, R.layout.send_grid_item, null);

        }

        //View holder处理
        final ViewHolder holder = ViewHolder.getViewHolder(convertView);
        //item width
        ViewGroup.LayoutParams layoutParams = holder.im_img.getLayoutParams();
        // If the screen is 1080px wide and 38dp converts to 114px, each cell is (1080 - 114) / 3 =
        // 322px square. The same params object is then given to both image views.
        layoutParams.height = layoutParams.width = (OtherUtils.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 38)) / 3;
        holder.im_img.setLayoutParams(layoutParams);
        holder.iv_add.setLayoutParams(layoutParams);
        //    3、加載佈局,同時做安全的判斷
        if (image instanceof String) {
            holder.im_delete.setVisibility(View.VISIBLE);
            holder.iv_add.setVisibility(View.GONE);
            holder.im_img.setVisibility(View.VISIBLE);
            ImageUtil.showLocal(holder.im_img, image.toString());
            LogUtil.e("手机照片==", (String) image);
        } else {
            holder.im_delete.setVisibility(View.INVISIBLE);
            holder.iv_add.setVisibility(View.VISIBLE);
            holder.im_img.setVisibility(View.GONE);
            holder.iv_add.setImageResource(R.drawable.tupiantianjia2x);
            LogUtil.e("程序照片==", "" + image);
        }
        // Fresh listeners are attached on every bind so that a recycled cell reports its current
        // position, not the one from its earlier use.
        holder.iv_add.setOnClickListener(new MyOnClickListener(position));
        holder.im_img.setOnClickListener(new MyOnClickListener(position));
        holder.im_delete.setOnClickListener(new MyOnClickListener(position));
        return convertView;
    }

    private final class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            super();
            this.position = position;
        }

        public void onClick(View v) {
            LogUtil.e("SendImageAdapter position" + this.position);
            switch (v.getId()) {
                // One listener class serves all three views, so the clicked view's id decides the
                // action.
                case R.id.iv_item:
                    lookPhoto(position);
                    break;
                case R.id.iv_add:
                case R.id.im_delete:
                    if (onClickListener != null) {
                        onClickListener.onClick(v, position);
                    }
                    break;
            }
        }
    }

    private void lookPhoto(int position) {
        photots.clear();
        // Collects every entry except the last as a string. With one entry or none the list stays
        // empty and no preview opens.
        for (int i = 0; i < images.size() - 1; i++) {
            photots.add(images.get(i).toString());
        }
        if (photots.size() <= 0) return;
        // The tapped position becomes the preview's starting page, and deleting inside the preview
        // is turned off.
        PhotoPreview.builder()
                .setPhotos(photots)
                .setShowDeleteButton(false)
                .setCurrentItem(position)
                .start(mActivity);
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }

    /**
     * Cached in the row view's tag, so the three findViewById lookups run only the first time a
     * row view is bound.
     */
    public static class ViewHolder {
        ImageView im_img, iv_add, im_delete;

        private ViewHolder(View convertView) {
            im_img = (ImageView) convertView.findViewById(R.id.iv_item);
            iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            im_delete = (ImageView) convertView.findViewById(R.id.im_delete);
        }

        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}

/*
 * Shows the already chosen image paths on the sign-submit page as a read-only grid with no cell
 * limit. Each cell is a third of the screen width minus 38dp. The add and delete buttons are
 * hidden once, when a row's holder is created, and nothing here shows them again. Tapping a cell
 * opens PhotoPreview over the whole list, starting at that cell, with deleting turned off.
 */
package com.lanranor.dongkang.ui.adapter.sign;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

/**
 * 类描述:提交签约时显示图片的adapter
 */
public class SignSubmitAdapter extends BaseAdapter {
    Activity mActivity;
    private ArrayList<String> images;

    public SignSubmitAdapter(Activity activity,ArrayList<String> images) {
        this.images = images;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid. Unlike the other image adapters, there is no cap on the
        // number of cells.
        if (images == null) {
            return 0;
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
        layoutParams.height = layoutParams.width = (OtherUtils.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 38)) / 3;
        holder.im_img.setLayoutParams(layoutParams);
        ImageUtil.showLocal(holder.im_img, image.toString());
        // The listener captures this bind's position, and a new one replaces the old on every
        // bind, so a reused cell previews the right image.
        holder.im_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("msg", "查看照片" + position);
                lookPhoto(position);
            }
        });
        return convertView;
    }

    private void lookPhoto(int position) {
        // The adapter's own list is handed to the preview, so no separate copy is built, and every
        // entry, including the last, is previewable.
        if (images.size() <= 0) return;
        PhotoPreview.builder()
                .setShowDeleteButton(false)
                .setPhotos(images)
                .setCurrentItem(position)
                .start(mActivity);
    }

    public static class ViewHolder {
        ImageView im_img, iv_add, im_delete;

        private ViewHolder(View convertView) {
            im_img = (ImageView) convertView.findViewById(R.id.iv_item);
            iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            im_delete = (ImageView) convertView.findViewById(R.id.im_delete);
            // Hidden once here because the holder is cached in the view's tag and this adapter
            // never changes these two views afterwards.
            im_delete.setVisibility(View.GONE);
            iv_add.setVisibility(View.GONE);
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

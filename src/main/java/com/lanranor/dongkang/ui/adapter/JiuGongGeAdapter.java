/*
 * Feeds a grid with image URLs, one square tile per entry, and opens a full-screen preview of the
 * whole list when a tile is tapped. getView sizes each tile to a third of what remains of the
 * screen width after a 40dp margin, the extra value yu and three jianju gaps, then hands the URL
 * to ImageUtil.showkuai. The setters for content, oType and ItemP only store values, and lookPhoto
 * reads them at tap time, so they must be called before the user taps. A ViewHolder kept in the
 * row's tag lets recycled rows skip findViewById.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.view.RoundAngleImageView;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class JiuGongGeAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes to the caller's list appear once the grid
     * refreshes. A null list yields zero rows in getCount, but getView and getItem index it
     * directly.
     */
    private ArrayList<String> images;
    private int radius = 0;
    private int jianju = 5;//间距
    Context mContext;
    int oType;
    int ItemP;
    String content;
    private int yu =0;

    public JiuGongGeAdapter(Context context, ArrayList<String> images) {
        this.images = images;
        this.mContext = context;
        jianju = DensityUtil.dp2px(mContext, 10);
    }

    public JiuGongGeAdapter(Context context, ArrayList<String> images, int jiao) {
        radius = jiao;
        this.images = images;
        this.mContext = context;
        jianju = DensityUtil.dp2px(mContext, 10);
    }

    /**
     * Unlike the other two constructors, which set jianju from 10dp converted to pixels, this one
     * uses the passed jianju as a raw pixel count.
     */
    public JiuGongGeAdapter(Context context, ArrayList<String> images, int jiao, int jianju) {
        this.jianju = jianju;
        radius = jiao;
        this.images = images;
        this.mContext = context;
    }

    public void setCon(String content) {
      this.content = content;
    }
    public void setYu(int i) {
        this.yu = i;
    }
    @Override
    public int getCount() {
        if (images == null)
            return 0;
        return images.size();
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String url = images.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.jiugongge_grid_item, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        ViewGroup.LayoutParams lp = holder.im_img.getLayoutParams();
        // Example: on a 1080px-wide screen at density 3 with yu 0, 40dp is 120px and jianju is
        // 30px, so width = (1080 - (120 + 0 + 90)) / 3 = 290px. The size is reapplied on every
        // call because a recycled row arrives with whatever size it had before.
        int width = (OtherUtils.getScreenWidth(mContext) - (DensityUtil.dp2px(mContext,40)+yu+ jianju * 3)) / 3;// 单张图片的宽度
        lp.width = width;
        lp.height = width;
        holder.im_img.setLayoutParams(lp);
        ImageUtil.showkuai(holder.im_img, url);
        // A fresh listener is set on every bind so the captured position matches the row now
        // shown, not the one the recycled view last displayed.
        holder.im_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg"+radius,"查看照片"+position);
                lookPhoto( position);
            }
        });

        return convertView;

    }

    /**
     * Opens the preview at the tapped index over the full image list. mContext is cast to Activity
     * here, so the adapter must be built with an Activity context or the tap throws
     * ClassCastException.
     */
    private void lookPhoto(int position) {
        if (images.size()<=0) return;
        PhotoPreview.builder()
                .setShowDeleteButton(false)
                .setPhotos(images)
                 .setCom(content)
                 .setoType( oType)
                 .setItemP( ItemP)
                .setCurrentItem(position)
                .start((Activity) mContext);
    }
    public void setoType(int oType) {
        this.oType = oType;
    }

    public void setItemp(int p) {
        ItemP = p;
    }
    JiuGongGeAdapter3.OnLookPhotoListener onLookPhotoListener;
    public interface OnLookPhotoListener{
        void onLookListener(int position);
    }

    public void setOnLookPhotoListener(JiuGongGeAdapter3.OnLookPhotoListener onLookPhotoListener) {
        this.onLookPhotoListener = onLookPhotoListener;
    }

    public static class ViewHolder {
        RoundAngleImageView im_img;
        private ViewHolder(View view) {
            im_img = view.findViewById(R.id.iv_item);
        }

        /**
         * Creates the holder only on the first call for a view and stores it as the view's tag,
         * and later calls return the cached one. This relies on nothing else using the tag of row
         * views.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holer = (ViewHolder) view.getTag();
            if (holer == null) {
                holer = new ViewHolder(view);
                view.setTag(holer);
            }
            return holer;
        }
    }
}

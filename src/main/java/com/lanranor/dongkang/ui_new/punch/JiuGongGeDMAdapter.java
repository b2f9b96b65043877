/*
 * Shows a list of image paths as a grid of thumbnails, each about a third of the screen width, and
 * opens a swipeable photo preview at the tapped image. getView recycles rows through ViewHolder,
 * which keeps the image view in the row's tag. getCount returns 0 for a null list, so the grid is
 * then empty.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class JiuGongGeDMAdapter extends BaseAdapter {


    Context mContext;
    private ArrayList<String> images;

    public JiuGongGeDMAdapter(Context context, ArrayList<String> list) {
        this.images = list;
        this.mContext = context;

    }

    @Override
    public int getCount() {
        if (images == null) return 0;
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


    /**
     * 通过ViewHolder复用convertView，显示一张九宫格图片
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {


        final String path = images.get(position);


        //3.获取布局
        if (view == null) {
            //没有可复用的view时加载布局
            view = View.inflate(mContext, R.layout.jiugongge_grid_item, null);
        }
        //4.获取view对应的ViewHolder
        JiuGongGeDMAdapter.ViewHolder holder = JiuGongGeDMAdapter.ViewHolder.getViewHolder(view);// 能减轻卡顿。

        //--------------------------------5.之后动态的改变控件大小、设置值。
        ViewGroup.LayoutParams p = holder.im_img.getLayoutParams();
        // Three columns share the screen width minus 100dp, and the height is 8dp less than the
        // width. Example: a 1080px screen at density 3 gives (1080 - 300) / 3 = 260px wide and 260
        // - 24 = 236px high.
        p.width = (OtherUtils.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 100)) / 3;
        p.height = p.width - DensityUtil.dp2px(mContext, 8);
        holder.im_img.setLayoutParams(p);

        ImageUtil.showSquare(holder.im_img, path, DensityUtil.dp2px(mContext, 10));

        // The listener is set again on every bind, so a recycled view opens its current position
        // and not the one it had before.
        holder.im_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                lookPhoto(position);

            }
        });

        //---------------------------------6.最后返回view
        return view;
    }

    /**
     * 查看图片
     */
    private void lookPhoto(int index) {
        // The empty check keeps the preview from opening with no photos. The context passed to the
        // constructor must be an Activity, because it is cast to one here.
        if (images.size() <= 0) return;
        PhotoPreview.builder()
                .setShowDeleteButton(false)
                .setPhotos(images)
                .setCurrentItem(index)
                .start((Activity) mContext);
    }

    public static class ViewHolder {
        ImageView im_img;

        private ViewHolder(View view) {
            im_img = (ImageView) view.findViewById(R.id.iv_item);

        }

        /**
         * A tagged view returns its cached holder; an untagged one gets a new holder that is
         * stored in its tag.
         */
        public static ViewHolder getViewHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }

    }

}

/*
 * Shows goods images in a grid and marks one selected cell by showing its extra image view.
 * getView reuses recycled cells through a tag-stored ViewHolder, loads each goods main photo, and
 * compares the row position with clickTemp to decide whether the marker shows. setSeclection only
 * stores the new position, so the marker moves only when cells are bound again.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.SubjectDetailInfo4;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.List;

public class ShopGridViewAdapter extends BaseAdapter {

    Activity context;
    /**
     * Position of the marked cell; starting at 0 marks the first cell before any selection is
     * made.
     */
    int clickTemp = 0;
    List<SubjectDetailInfo4.Goods> mDatas;

    public ShopGridViewAdapter(Activity context, List<SubjectDetailInfo4.Goods> datas) {
        mDatas = datas;
        // The size call means the list passed in must not be null.
        LogUtil.e("Goods大小", mDatas.size() + "");
        this.context = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SubjectDetailInfo4.Goods goods = mDatas.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.grid_item, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        // Both branches set the visibility, so a recycled cell never keeps the marker from its
        // earlier position.
        if (clickTemp == position) {
            viewHolder.img.setVisibility(View.VISIBLE);

        } else {
            viewHolder.img.setVisibility(View.GONE);
        }
        LogUtil.e("getView goodsMainPhoto", goods.goodsMainPhoto + "");
        ImageUtil.showSquare3(viewHolder.shop_image, goods.goodsMainPhoto);

        return convertView;
    }

    /**
     * Stores the position only; cells already drawn keep their marker until getView binds them
     * again.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    public static class ViewHolder {
        ImageView shop_image;
        ImageView img;

        private ViewHolder(View convertView) {
            this.img = (ImageView) convertView.findViewById(R.id.img);
            this.shop_image = (ImageView) convertView.findViewById(R.id.shop_image);
        }

        /**
         * Returns the holder stored as the view's tag, or builds one and stores it on first use.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            return viewHolder;
        }
    }
}

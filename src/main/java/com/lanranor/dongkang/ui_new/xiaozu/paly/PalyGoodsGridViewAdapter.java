package com.lanranor.dongkang.ui_new.xiaozu.paly;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.PayVideoDetailsInfo;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

/**
 * The goods of an activity in one row of pictures; the selected one is marked.
 */
public class PalyGoodsGridViewAdapter extends BaseAdapter {

    private final Activity context;
    private final List<PayVideoDetailsInfo.GoodsBean> goods;
    /** Position of the marked cell; the first is marked until another is chosen. */
    private int clickTemp = 0;

    public PalyGoodsGridViewAdapter(Activity context, List<PayVideoDetailsInfo.GoodsBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        img.setVisibility(clickTemp == position ? View.VISIBLE : View.GONE);
        ImageUtil.showSquare3((ImageView) convertView.findViewById(R.id.shop_image), goods.get(position).goodsMainPhoto);
        return convertView;
    }

    /** Marks position; the caller redraws with notifyDataSetChanged. */
    public void setSeclection(int position) {
        clickTemp = position;
    }
}

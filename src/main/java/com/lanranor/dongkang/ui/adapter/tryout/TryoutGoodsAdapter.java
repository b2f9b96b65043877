/*
 * Fills a list of tryout goods cards from a list of BodyBean items, one row per item, with the row
 * index as its id. Each row view is inflated once and then reused. A tagged ViewHolder caches its
 * image and two text views so later binds skip the lookups. On every bind the image is resized to
 * a 16:9 box as wide as the OtherUtils width less 16dp on each side, and is then loaded from
 * list_img.
 */
package com.lanranor.dongkang.ui.adapter.tryout;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.TryoutListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.List;

public class TryoutGoodsAdapter extends BaseAdapter {
    private Activity context;
    private List<TryoutListInfo.BodyBean> bodys;

    public TryoutGoodsAdapter(Activity context, List<TryoutListInfo.BodyBean> bodys) {
        this.context = context;
        this.bodys = bodys;
    }

    /**
     * The list must not be null; an empty list gives zero rows.
     */
    public int getCount() {
        return bodys.size();
    }

    public Object getItem(int position) {
        return bodys.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int pos, View convertView, ViewGroup p) {

        final TryoutListInfo.BodyBean bodyBean = (TryoutListInfo.BodyBean) getItem(pos);
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.item_tryout_list, null);
        }
        final ViewHolder holder = ViewHolder.getViewHolder(convertView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Worked example: if getShieldingWidth gives 1080 and 16dp is 48px, the width is 1080 − 96
        // = 984 and the height is 984 × 9 / 16 = 553.5, cut to 553 by the int cast.
        int shielWidth = OtherUtils.getShieldingWidth(context) - DensityUtil.dp2px(context, 16) * 2;
        params.width = shielWidth;
        params.height = (int) (shielWidth * 9.0 / 16);
        holder.sub_im.setLayoutParams(params);

        ImageUtil.show(holder.sub_im, bodyBean.list_img);
        if (bodyBean.title != null)
            holder.sub_title.setText("" + bodyBean.title);
        if (bodyBean.zy != null)
            holder.sub_intro.setText("" + bodyBean.zy);

        return convertView;
    }

    public static class ViewHolder {
        ImageView sub_im;
        TextView sub_title, sub_intro;

        /**
         * Returns the holder stored in the view's tag. On a freshly inflated view it first creates
         * one and tags the view with it.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

        private ViewHolder(View convertView) {
            sub_im = (ImageView) convertView.findViewById(R.id.sub_im);
            sub_title = (TextView) convertView.findViewById(R.id.sub_title);
            sub_intro = (TextView) convertView.findViewById(R.id.sub_intro);
        }
    }
}

/*
 * A ListView adapter that binds a list of XiaoZuListInfo.ObjsBean items to the
 * adapter_xiaozu_two_2018_07_25 row layout. getView reuses a recycled row or inflates a new one,
 * then fetches its ViewHolder, which is cached in the row's tag. It sizes the background image
 * from the item's random field. Then it picks one of two view sets: one for items with
 * attachments, which shows the first attachment, and one for items without.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.List;

public class XiaoZuAdapter_Two_2018_07_25 extends BaseAdapter {
    Context context;
    private List<XiaoZuListInfo.ObjsBean> beens;

    public XiaoZuAdapter_Two_2018_07_25(final Context context, List<XiaoZuListInfo.ObjsBean> beens) {
        this.beens = beens;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so getView and getItem are never asked for a
        // position.
        return beens == null ? 0 : beens.size();
    }

    @Override
    public XiaoZuListInfo.ObjsBean getItem(int position) {
        return beens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is read before any view work, so every branch below binds this position's data.
        XiaoZuListInfo.ObjsBean bean = beens.get(position);
        if (convertView == null) {
            // A new row is only inflated when there is nothing to recycle; the holder lookups are
            // then done once by getViewHolder.
            convertView = View.inflate(App.getContext(), R.layout.adapter_xiaozu_two_2018_07_25, null);
        }
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);

        // A random of 0 falls back to a fixed 200dp height; any other value is halved, so random
        // 300 gives 150dp. Because ViewHolder gives im_bj and rl_nei the same params object, this
        // height applies to both.
        if (bean.random == 0) {
            viewHolder.im_bj.getLayoutParams().height = DensityUtil.dp2px(context, 200);
        } else {
            viewHolder.im_bj.getLayoutParams().height = DensityUtil.dp2px(context, bean.random / 2);
        }

        // Both branches toggle every field of both view sets, so a recycled row never keeps the
        // visibility left by the other branch.
        if (bean.accessorys != null && bean.accessorys.size() > 0) {
            // Loads the first attachment only, with 8dp rounded corners.
            ImageUtil.showRoundedImage_xiaozu(viewHolder.im_bj, bean.accessorys.get(0), DensityUtil.dp2px(context, 8));
            ViewUtils.showViews(View.VISIBLE, viewHolder.ll_have_tu, viewHolder.im_touxiang, viewHolder.tv_name, viewHolder.tv_title, viewHolder.tv_look);
            ViewUtils.showViews(View.GONE, viewHolder.im_touxiang2, viewHolder.tv_name2, viewHolder.tv_title2, viewHolder.tv_look2);
            ImageUtil.showCircle(viewHolder.im_touxiang, bean.sendUser.userImg);
            viewHolder.tv_name.setText(bean.sendUser.trueName);
            viewHolder.tv_title.setText(bean.context);
            // readNum is turned into text by string concatenation and followed by a fixed suffix.
            viewHolder.tv_look.setText(bean.readNum + "人围观");
        } else {
            ImageUtil.showRoundedImage_xiaozu(viewHolder.im_bj, "", DensityUtil.dp2px(context, 8));
            ViewUtils.showViews(View.GONE, viewHolder.ll_have_tu, viewHolder.im_touxiang, viewHolder.tv_name, viewHolder.tv_title, viewHolder.tv_look);
            ViewUtils.showViews(View.VISIBLE, viewHolder.im_touxiang2, viewHolder.tv_name2, viewHolder.tv_title2, viewHolder.tv_look2);
            ImageUtil.showCircle(viewHolder.im_touxiang2, bean.sendUser.userImg);
            viewHolder.tv_name2.setText(bean.sendUser.trueName);
            viewHolder.tv_title2.setText(bean.context);
            viewHolder.tv_look2.setText(bean.readNum + "人围观");
        }
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row so findViewById runs once per inflated row, not
     * once per bind.
     */
    public static class ViewHolder {
        ImageView im_bj;
        ImageView im_touxiang;
        TextView tv_title;
        TextView tv_look;
        TextView tv_name;
        ImageView im_touxiang2;
        TextView tv_title2;
        TextView tv_look2;
        TextView tv_name2;
        RelativeLayout rl_nei;
        LinearLayout ll_have_tu;


        /**
         * Private so holders are only created through getViewHolder, which also stores them in the
         * tag.
         */
        private ViewHolder(View view) {
            im_bj = (ImageView) view.findViewById(R.id.im_bj);
            im_touxiang = (ImageView) view.findViewById(R.id.im_touxiang);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_look = (TextView) view.findViewById(R.id.tv_look);
            tv_name = (TextView) view.findViewById(R.id.tv_name);

            im_touxiang2 = (ImageView) view.findViewById(R.id.im_touxiang2);
            tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
            tv_look2 = (TextView) view.findViewById(R.id.tv_look2);
            tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
            rl_nei = (RelativeLayout) view.findViewById(R.id.rl_nei);
            ll_have_tu = (LinearLayout) view.findViewById(R.id.ll_have_tu);

            // One params instance is shared by im_bj and rl_nei, both filling their parent; a
            // later height change through either view's getLayoutParams changes both.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            im_bj.setLayoutParams(params);
            rl_nei.setLayoutParams(params);


        }

        /**
         * Uses the view's tag as the cache, so the row view's tag must not be set to anything else
         * or the cast fails.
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

/*
 * A list adapter that shows each ObjsBean as a card whose background height comes from
 * bean.random. Each row holds two sets of views: a picture variant that uses the first accessory
 * as the background, and a text-only variant with suffix-2 views. getView toggles between them by
 * visibility. Child views are cached in a ViewHolder kept in the row's tag, and the holder gives
 * im_bj and rl_nei MATCH_PARENT layout params when it is built.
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

public class XiaoZuAdapter_One_2018_07_25 extends BaseAdapter {

    Context context;

    /**
     * A null list makes getCount return 0, but getItem and getView index it directly.
     */
    private List<XiaoZuListInfo.ObjsBean> beens;

    public XiaoZuAdapter_One_2018_07_25(Context context, List<XiaoZuListInfo.ObjsBean> beens) {
        this.beens = beens;
        this.context = context;
    }


    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        XiaoZuListInfo.ObjsBean bean = beens.get(position);// 位置

        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.adapter_xiaozu_one_2018_07_25, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);

        // A random of 0 gives 200 dp; any other value gives random / 2 dp with integer division,
        // so 301 gives 150 dp. Both branches set the height, so a recycled row never keeps the
        // previous item's height.
        if (bean.random == 0) {
            holder.im_bj.getLayoutParams().height = DensityUtil.dp2px(context, 200);
        } else {
            holder.im_bj.getLayoutParams().height = DensityUtil.dp2px(context, bean.random / 2);
        }

        // A null or empty accessorys list selects the text-only variant with an empty image URL.
        // Each branch sets the visibility of both view sets, because a recycled row may still show
        // the other variant.
        if (bean.accessorys == null || bean.accessorys.size() <= 0) {
            //传入imageview，地址，圆角值 dp
            ImageUtil.showRoundedImage_xiaozu(holder.im_bj, "", DensityUtil.dp2px(context, 8));
            //没有配图片的！
            ViewUtils.showViews(View.GONE, holder.ll_have_tu, holder.im_touxiang, holder.tv_name, holder.tv_title, holder.tv_look);
            ViewUtils.showViews(View.VISIBLE, holder.im_touxiang2, holder.tv_name2, holder.tv_title2, holder.tv_look2);

            // sendUser is dereferenced without a check in both branches.
            ImageUtil.showCircle(holder.im_touxiang2, bean.sendUser.userImg);
            holder.tv_name2.setText(bean.sendUser.trueName);
            holder.tv_title2.setText(bean.context);
            holder.tv_look2.setText(bean.readNum + "人围观");

        } else {
            //配图片的！
            //传入imageview，地址，圆角值 dp
            ImageUtil.showRoundedImage_xiaozu(holder.im_bj, bean.accessorys.get(0), DensityUtil.dp2px(context, 8));
            ViewUtils.showViews(View.VISIBLE, holder.ll_have_tu, holder.im_touxiang, holder.tv_name, holder.tv_title, holder.tv_look);
            ViewUtils.showViews(View.GONE, holder.im_touxiang2, holder.tv_name2, holder.tv_title2, holder.tv_look2);

            ImageUtil.showCircle(holder.im_touxiang, bean.sendUser.userImg);
            holder.tv_name.setText(bean.sendUser.trueName);
            holder.tv_title.setText(bean.context);
            holder.tv_look.setText(bean.readNum + "人围观");

        }


        return convertView;
    }

    public static class ViewHolder {
        ImageView im_bj;
        ImageView im_touxiang, im_touxiang2;
        TextView tv_title, tv_look, tv_name, tv_title2, tv_look2, tv_name2;
        LinearLayout ll_have_tu;
        RelativeLayout rl_nei;

        private ViewHolder(View view) {
            im_bj = view.findViewById(R.id.im_bj);
            im_touxiang = view.findViewById(R.id.im_touxiang);
            tv_title = view.findViewById(R.id.tv_title);
            tv_look = view.findViewById(R.id.tv_look);
            tv_name = view.findViewById(R.id.tv_name);

            im_touxiang2 = view.findViewById(R.id.im_touxiang2);
            tv_title2 = view.findViewById(R.id.tv_title2);
            tv_look2 = view.findViewById(R.id.tv_look2);
            tv_name2 = view.findViewById(R.id.tv_name2);

            ll_have_tu = view.findViewById(R.id.ll_have_tu);

            rl_nei = view.findViewById(R.id.rl_nei);

            // One params object is given to both views, so the height getView later writes through
            // im_bj.getLayoutParams() also applies to rl_nei.
            RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            im_bj.setLayoutParams(pm);
            rl_nei.setLayoutParams(pm);

        }


        /**
         * Creating the holder only when the tag is empty means the findViewById calls and the
         * params replacement run once per inflated row, not on every getView.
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

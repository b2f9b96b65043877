/*
 * List adapter for energy-tree goods. Unlike the coupon rows, tapping a row does not redeem
 * directly but opens ExchangeGoodsActivity. getView binds a ViewHolder cached in the view's tag,
 * loads the image with 10 dp rounded corners and sets a click guard on the whole row area. duiHuan
 * passes the row's eid as "cid" and the constructor's etid as "etid", the same keys the coupon
 * redemption posts.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.TreeInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;

import java.util.List;

public class TreeWuAdaper extends BaseAdapter {
    private List<TreeInfo.GoodsListBean> objs;
    Activity mActivity;

    String etid;

    public TreeWuAdaper(Activity mActivity, List<TreeInfo.GoodsListBean> objs, String etid) {
        this.mActivity = mActivity;
        this.objs = objs;
        this.etid = etid;
    }

    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public TreeInfo.GoodsListBean getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TreeInfo.GoodsListBean obj = objs.get(position);
        if (convertView == null) {
            convertView = View.inflate(App.getContext(), R.layout.tree_wu_item, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // The 10 dp corner radius is converted to pixels for the screen density, for example 30 px
        // at density 3.
        ImageUtil.showRoundedImage1(holder.im_expert_p, obj.img, DensityUtil.dp2px(App.getContext(), 10.0F));
        holder.tv_expert_name.setText(obj.goodsName);
        holder.tv_expert_zj.setText(obj.msg);

        // The listener is reattached on every bind so a recycled row opens its current item. This
        // guard is given 1000, while the coupon rows use 1500.
        holder.rl_wu_dui.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                duiHuan(obj.eid);

            }
        });

        return convertView;
    }

    private void duiHuan(String eid) {
        // Started from the stored activity rather than the application context, so the new screen
        // joins the current task without a new-task flag.
        Intent intent=new Intent(mActivity,ExchangeGoodsActivity.class);
        intent.putExtra("cid",eid);
        intent.putExtra("etid",etid);
        mActivity.startActivity(intent);
    }


    public static class ViewHolder {
        ImageView im_expert_p;
        TextView tv_expert_name;
        TextView tv_expert_zj;
        View rl_wu_dui;

        private ViewHolder(View view) {
            im_expert_p = (ImageView) view.findViewById(R.id.im_expert_p);
            tv_expert_name = (TextView) view.findViewById(R.id.tv_expert_name);
            tv_expert_zj = (TextView) view.findViewById(R.id.tv_expert_zj);
            rl_wu_dui = view.findViewById(R.id.rl_wu_dui);
        }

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

/*
 * Binds a list of FamilyBean entries to item_my_family rows, each showing a circular head image
 * and either the remark or the name. notifyDataSetChanged(list) stores the given list and redraws;
 * until then getItemCount returns 0. A tap on a row's tv_qh view is passed up as the view and its
 * adapter position through the optional OnClickListener.
 */
package com.lanranor.dongkang.ui.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.MyFamilyInfo;
import com.lanranor.dongkang.ui.adapter.BaseAdapterR;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;

public class MyFamilyAdapter extends BaseAdapterR<MyFamilyAdapter.ViewHolder> {
    private ArrayList<MyFamilyInfo.FamilyBean> objs;

    public MyFamilyAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * appear on the next redraw; the list must not be null, because its size is logged.
     */
    public void notifyDataSetChanged(ArrayList<MyFamilyInfo.FamilyBean> beanList) {
        objs = beanList;
        LogUtil.e("objs_size", "" + objs.size());
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return objs == null ? 0 : objs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_my_family, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(objs.get(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView im_head;
        TextView tv_name;
        TextView tv_qh;

        public ViewHolder(View itemView) {
            super(itemView);
            im_head = (ImageView) itemView.findViewById(R.id.im_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_qh = (TextView) itemView.findViewById(R.id.tv_qh);
        }

        /**
         * Shows relationBZ when it is non-empty and the name otherwise; for example, name "A" with
         * an empty relationBZ shows "A".
         */
        public void setData(MyFamilyInfo.FamilyBean bean) {
            ImageUtil.showCircle(im_head, bean.images);
            LogUtil.e("objs_name", "" + bean.name);
            if (TextUtils.isEmpty(bean.relationBZ)) {
                tv_name.setText(bean.name);
            } else {
                tv_name.setText(bean.relationBZ);
            }
            // A new listener is set on each bind, and it reads getAdapterPosition at click time,
            // so the reported position follows the row even after items move.
            tv_qh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition(); // 这里利用回调来给RecyclerView设置点击事件

                    if (onClickListener != null) {
                        onClickListener.onClickItem(view, position);
                    }
                }
            });

        }
    }

    /**
     * Held per MyFamilyAdapter instance. Setting it on one instance does not affect others, and
     * the listener lives no longer than the adapter.
     */
    private OnClickListener onClickListener;

    //创建一个接口，在Adapter和Activity或者Fragment中搭建一座桥梁
    public interface OnClickListener {
        /**
         * Receives the clicked view and its adapter position.
         */
        void onClickItem(View v, int position);
    }

    //用于Activity或者fragment设置点击事件的方法
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}

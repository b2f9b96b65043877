/*
 * Turns a list of family members into rows that each show a circular avatar, the member's name
 * (combined with a remark when one exists) and a fixed "sign for them" label. Data arrives only
 * through notifyDataSetChanged, which keeps the caller's list instance; until then the adapter
 * reports zero rows.
 */
package com.lanranor.dongkang.ui.signing;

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
import com.lanranor.dongkang.utils.OtherUtils;

import java.util.ArrayList;

/**
 * 为家人签约的家人列表
 */
public class ForMyFamilySignAdapter extends BaseAdapterR<ForMyFamilySignAdapter.ViewHolder> {

    /**
     * Null until the first notifyDataSetChanged call; it is then the caller's own list.
     */
    private ArrayList<MyFamilyInfo.FamilyBean> objs;

    public ForMyFamilySignAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the reference rather than a copy, so later edits to the caller's list appear on the
     * next redraw.
     */
    public void notifyDataSetChanged(ArrayList<MyFamilyInfo.FamilyBean> param) {
        this.objs = param;

        LogUtil.e("objs_size", objs.size() + "");
        super.notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always reports view type -1; every other position uses the base adapter's
        // type. All types inflate the same row layout.
        if (position == 0) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return objs == null ? 0 : objs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_for_my_family_sign, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Indexes objs by the adapter position, so the order follows the caller's list.
        holder.setData(objs.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView im_head;
        TextView tv_forwho;

        public ViewHolder(View itemView) {
            super(itemView);
            im_head = (ImageView) itemView.findViewById(R.id.im_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_forwho = (TextView) itemView.findViewById(R.id.tv_forwho);
        }


        /**
         * Loads the avatar from images and picks the label text. A non-empty relationBZ is passed
         * with full-width parentheses around name to OtherUtils.addString; otherwise the bare name
         * is shown.
         */
        public void setData(MyFamilyInfo.FamilyBean bean) {
            ImageUtil.showCircle(im_head, bean.images);
            LogUtil.e("objs_name", bean.name + "");
            String s = "";
            if(!TextUtils.isEmpty(bean.relationBZ)){
                s=OtherUtils.addString(bean.relationBZ,"（",bean.name,"）");
            }else{
                s = bean.name;
            }
            tv_forwho.setText("为TA签约");
            tv_name.setText(s);
        }
    }

    /**
     * Kept per adapter instance, not in a static field, so a listener does not outlive its screen.
     */
    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Click contract that receives the clicked row view and its position.
     */
    public interface OnClickListener {
        void onClickItem(View item, int position);
    }
}

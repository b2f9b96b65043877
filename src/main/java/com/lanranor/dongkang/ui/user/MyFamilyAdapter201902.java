/*
 * Shows a list of family members in a RecyclerView. The whole list is swapped in through
 * notifyDataSetChanged(list). Each row inflates the same layout, and ViewHolder.setData fills in a
 * circular avatar, the name and an optional relation note.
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
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.ArrayList;

public class MyFamilyAdapter201902 extends BaseAdapterR<MyFamilyAdapter201902.ViewHolder> {

    /**
     * Stays null until the first list is supplied, and is replaced as a whole rather than edited
     * in place.
     */
    private ArrayList<MyFamilyInfo.FamilyBean> objs;

    public MyFamilyAdapter201902(Context context) {
        super(context);
    }

    /**
     * argObjs must be non-null, because its size is logged before the refresh.
     */
    public void notifyDataSetChanged(ArrayList<MyFamilyInfo.FamilyBean> argObjs) {
        this.objs = argObjs;
        LogUtil.e("objs_size", objs.size() + "");
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // The first row reports type -1 and the rest use the base type, but onCreateViewHolder
        // ignores viewType, so every row gets the same layout.
        if (position == 0) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 while objs is null, so onBindViewHolder is never called before data arrives.
        return objs == null ? 0 : objs.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_my_family_201902, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.setData(objs.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView im_head;
        TextView  tv_name;
        TextView  tv_name_bz;

        public ViewHolder(View itemView) {
            super(itemView);
            im_head = (ImageView) itemView.findViewById(R.id.im_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_name_bz = (TextView) itemView.findViewById(R.id.tv_name_bz);
        }

        public void setData(MyFamilyInfo.FamilyBean ob) {
            ImageUtil.showCircle(im_head, ob.images);
            LogUtil.e("objs_name", ob.name + "");
            // Setting an empty text explicitly clears the name a recycled holder kept from an
            // earlier row.
            if (TextUtils.isEmpty(ob.name)) {
                tv_name.setText("");
            } else {
                tv_name.setText(ob.name);
            }
            // GONE frees the note's space when there is none, and VISIBLE brings it back when a
            // recycled holder is reused.
            if (TextUtils.isEmpty(ob.relationBZ)) {
                ViewUtils.showViews(View.GONE, tv_name_bz);
            } else {
                ViewUtils.showViews(View.VISIBLE, tv_name_bz);
                tv_name_bz.setText(ob.relationBZ);
            }
        }
    }
}

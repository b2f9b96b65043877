/*
 * Binds points-record rows, each showing an entry's energy amount, its type text and its time.
 * getHolderView creates a row from integral_record_item, and setHolderData fills it from mDatas at
 * the given position.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.IntegralRecordInfo;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;

import java.util.List;

/**
 * 积分记录适配器
 */
public class IntegralRecordAdapter extends BaseRecycleAdapter<IntegralRecordInfo.ObjsBean> {

    public IntegralRecordAdapter(Context context, List<IntegralRecordInfo.ObjsBean> list) {
        super(context, list);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params suited to the parent
        // without adding it to the parent here.
        return mInflater.inflate(R.layout.integral_record_item, parent, false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {
        IntegralRecordInfo.ObjsBean objs = mDatas.get(position);
        holder.setText(R.id.id_tv_point, objs.energy);
        holder.setText(R.id.id_tv_integral_desc, objs.type);
        holder.setText(R.id.id_tv_time, objs.addTime);
    }
}

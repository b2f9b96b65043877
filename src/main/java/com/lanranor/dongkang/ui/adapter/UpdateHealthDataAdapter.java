/*
 * Shows the name of each body data item as a label in the recycle_data_item layout.
 */
package com.lanranor.dongkang.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.HealthDataInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;

import java.util.List;

public class UpdateHealthDataAdapter extends CommonRecyclerViewAdapter<HealthDataInfo.BodyBean> {
    public UpdateHealthDataAdapter(Context context, List<HealthDataInfo.BodyBean> datas) {
        super(context, datas);
    }

    @Override
    public View initView(int position) {

        return View.inflate(mContext, R.layout.recycle_data_item, null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        if (holder == null)
            return;
        // A position past the end of the list leaves the row unbound instead of throwing.
        if (position >= mDatas.size())
            return;
        HealthDataInfo.BodyBean bodyBean = mDatas.get(position);
        holder.setText(R.id.id_tv_lable_name,bodyBean.name);

    }
}

/*
 * Binds each health data record to one list row in the list_data_detail_item layout, showing the
 * record's name followed by 记录, then its value and its unit.
 */
package com.lanranor.dongkang.ui_new.adapter.group;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.group.HealthDataInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;

import java.util.List;

/**
 * 描述：健康数据适配器
 */
public class HealthDataRecordAdapter extends CommonAdapter<HealthDataInfo.MeteDataBean> {


    public HealthDataRecordAdapter(Activity mContext, List<HealthDataInfo.MeteDataBean> mDatas) {
        super(mContext, mDatas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // CommonViewHolder.getHolder receives the convertView handed in by the list, so all three
        // texts must be set on every call for the row to show its own record. A null name would
        // show as the word null before 记录.
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(
                mContext, convertView, parent, R.layout.list_data_detail_item,
                position);
        HealthDataInfo.MeteDataBean recordDetail = mDatas.get(position);
        viewHolder.setText(R.id.id_tv_dataName, recordDetail.name + "记录");
        viewHolder.setText(R.id.id_tv_dataValue, recordDetail.value);
        viewHolder.setText(R.id.id_tv_dataUnit, recordDetail.unit);
        return viewHolder.getConvertView();
    }

}

/*
 * Shows one point record as three text fields, description, time and points, in a row inflated
 * from point_record_item.
 */
package com.lanranor.dongkang.ui.adapter.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PointRecordInfo;
import com.lanranor.dongkang.ui.adapter.NavTwoItemAdapter;

public class RecordHolder extends BaseViewHolder<PointRecordInfo.RecordEntity> {
    private TextView tv_desc;
    private TextView tv_time;
    private TextView tv_point;

    NavTwoItemAdapter adapter;

    /**
     * A null record leaves the views with whatever text the reused row last held.
     */
    public void setData(final PointRecordInfo.RecordEntity data) {
        super.setData(data);
        if (data != null) {
            tv_desc.setText(data.description);
            tv_time.setText(data.addTime);
            tv_point.setText(data.points);
        }


    }
    public RecordHolder(ViewGroup parent) {
        super(parent, R.layout.point_record_item);
        tv_desc = $(R.id.tv_desc);
        tv_time = $(R.id.tv_time);
        tv_point = $(R.id.tv_point);

    }

}

/*
 * Lists report records (RecordInfo.ReportUserInfoBean) on the CommonAdapter base. Each
 * list_record_item row shows the record's title and send time. The last row gets a 10 dp bottom
 * margin so the list ends with space below it, and every other row is set back to zero because
 * rows are recycled.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.RecordInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

public class RecordAdapter extends CommonAdapter<RecordInfo.ReportUserInfoBean> {

    public RecordAdapter(Activity activity, List<RecordInfo.ReportUserInfoBean> list) {
        super(activity, list);

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordInfo.ReportUserInfoBean recordBean = mDatas.get(position);
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_record_item, position);
        holder.setText(R.id.id_tv_record_title,recordBean.title);
        holder.setText(R.id.id_tv_record_time,recordBean.sendTime);
        RelativeLayout id_rl_record = (RelativeLayout) holder.getView(R.id.id_rl_record);
        // The cast requires the row root's parent to be a LinearLayout. With 3 records only
        // position 2 gets the margin. The changed params are applied back with setLayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) id_rl_record.getLayoutParams();
        if (position == mDatas.size() - 1){
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext,10);
        }else {
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext,0);
        }
        id_rl_record.setLayoutParams(layoutParams);
        return holder.getConvertView();
    }
}

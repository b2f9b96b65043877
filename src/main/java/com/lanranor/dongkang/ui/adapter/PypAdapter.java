/*
 * Lists the result lines of a report detail (PYPDetailInfo.ReportResultsBean) on the shared
 * CommonAdapter base, which supplies mContext and the mDatas list. Each row of list_pyp_item shows
 * the Chinese name, the English name, the reference range, the measured value and a one-word
 * status. The last row also gets a bottom margin so the list ends with space below it.
 */
package com.lanranor.dongkang.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.PYPDetailInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;

import java.util.List;

public class PypAdapter extends CommonAdapter<PYPDetailInfo.ReportResultsBean> {


    public PypAdapter(Activity activity, List<PYPDetailInfo.ReportResultsBean> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getHolder takes the row layout and the recycled view. The row's child views are then
        // reached by id through the holder.
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_pyp_item, position);
        PYPDetailInfo.ReportResultsBean reportResultsBean = mDatas.get(position);
        holder.setText(R.id.id_tv_cname,reportResultsBean.chi_name);
        holder.setText(R.id.id_tv_ename,reportResultsBean.eng_name);
        holder.setText(R.id.id_tv_num1,reportResultsBean.range);
        holder.setText(R.id.id_tv_num2,reportResultsBean.result_data);
        // status is a string code mapped to a word: 0 normal, 1 raised, 2 lowered, 3 negative, 4
        // positive, 5 abnormal. status must be non-null, since equals is called on it.
        if (reportResultsBean.status.equals("0")){
            holder.setText(R.id.id_tv_num3,"正常");
        }else if (reportResultsBean.status.equals("1")){
            holder.setText(R.id.id_tv_num3,"升");
        }else if (reportResultsBean.status.equals("2")){
            holder.setText(R.id.id_tv_num3,"降");
        }else if (reportResultsBean.status.equals("3")){
            holder.setText(R.id.id_tv_num3,"阴");
        }else if (reportResultsBean.status.equals("4")){
            holder.setText(R.id.id_tv_num3,"阳");
        }else if (reportResultsBean.status.equals("5")){
            holder.setText(R.id.id_tv_num3,"异");
        }

        RelativeLayout id_rl_pyp = (RelativeLayout) holder.getView(R.id.id_rl_pyp);
        // The cast requires the row root's parent to be a LinearLayout. Only position size minus
        // one gets the 10 dp margin, so with 4 results only position 3 does. Every other row is
        // set back to 0 because rows are recycled.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) id_rl_pyp.getLayoutParams();
        if (position == mDatas.size() - 1){
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext,10);
        }else {
            layoutParams.bottomMargin = DensityUtil.dp2px(mContext,0);
        }
        return holder.getConvertView();
    }

}

/*
 * Binds one of the user's own service entries to its row. The name fills both title views, the
 * expert name and add time fill two more, and tv_price_head acts as a status badge.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ReportIntroductionMyListInfo;

public class ReportIntroductionMyListHolder extends BaseViewHolder<ReportIntroductionMyListInfo.ObjsBean> {

    TextView tv_title_head, tv_title2_head, tv_info_head, tv_time_head, tv_price_head;
    Activity activity;

    public ReportIntroductionMyListHolder(ViewGroup itemView, Activity activity) {
        super(itemView, R.layout.holder_report_introduction_my_list);
        this.activity = activity;
        tv_title_head = (TextView) $(R.id.tv_title_head);
        tv_title2_head = (TextView) $(R.id.tv_title2_head);
        tv_info_head = (TextView) $(R.id.tv_info_head);
        tv_time_head = (TextView) $(R.id.tv_time_head);
        tv_price_head = (TextView) $(R.id.tv_price_head);
    }

    @Override
    public void setData(ReportIntroductionMyListInfo.ObjsBean data) {
        super.setData(data);

        if (data != null) {
            tv_title_head.setText(data.name);
            tv_title2_head.setText(data.name);
            tv_info_head.setText(data.mavinName);
            tv_time_head.setText(data.addTime);

            // processType 5 is the only value shown as ended, with the char_color9 background;
            // every other value shows as in service with main_color. Both branches set the text
            // and the background, so a recycled row never keeps the previous entry's status.
            if (data.processType == 5) {
                tv_price_head.setText("已结束");
                tv_price_head.setBackgroundColor(getContext().getResources().getColor(R.color.char_color9));
            } else {
                tv_price_head.setText("服务中");
                tv_price_head.setBackgroundColor(getContext().getResources().getColor(R.color.main_color));
            }
        }
    }

}

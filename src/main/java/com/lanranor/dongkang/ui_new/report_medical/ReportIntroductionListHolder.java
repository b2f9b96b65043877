/*
 * Binds one service entry of the report introduction list to its row: the title, price and content
 * text views are found once in the constructor and then filled on each setData. A null title or
 * content prints as "null" because of the string concatenation, and a price of 99 shows as "¥99".
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ReportIntroductionListInfo;

public class ReportIntroductionListHolder extends BaseViewHolder<ReportIntroductionListInfo.ServiceListBean> {
    TextView tv_price_head, tv_title_head, tv_info_head;

    public ReportIntroductionListHolder(ViewGroup itemView) {
        super(itemView, R.layout.holder_report_introduction_list);
        tv_price_head = $(R.id.tv_price_head);
        tv_title_head = $(R.id.tv_title_head);
        tv_info_head = $(R.id.tv_info_head);
    }

    @Override
    public void setData(ReportIntroductionListInfo.ServiceListBean data) {
        super.setData(data);

        if (data != null) {
            tv_title_head.setText(data.title + "");
            tv_price_head.setText("¥" + data.price);
            tv_info_head.setText(data.content+"");
        }
    }
}

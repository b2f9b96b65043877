/*
 * Fills one row of a light-service list from a LightServiceListInfo.DataBean: serial number, add
 * time, user name, info text, a status label chosen from flowStatus, and an unread-message badge.
 * The views are looked up once in the constructor and rewritten on every setData call. Each branch
 * sets text, background and colour together, so a recycled row loses what it showed before.
 */
package com.lanranor.dongkang.kotlin.lightService;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.LightServiceListInfo;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class LightServiceListHolder extends BaseViewHolder<LightServiceListInfo.DataBean> {
    TextView tv_code_t_num;

    TextView tv_date_t_num;
    TextView tv_info;
    View ll_info;

    TextView tv_name;
    TextView tv_status;
    MaterialRatingBar tv_pingjia_t_star;
    View tv_pingjia_ll;

    TextView tv_msg_num;

    public LightServiceListHolder(ViewGroup parent) {
        super(parent, R.layout.holder_light_service_list);

        tv_code_t_num = $(R.id.tv_code_t_num);

        tv_date_t_num = $(R.id.tv_date_t_num);
        tv_info = $(R.id.tv_info);
        ll_info = $(R.id.ll_info);

        tv_name = $(R.id.tv_name);
        tv_status = $(R.id.tv_status);
        tv_pingjia_t_star = $(R.id.tv_pingjia_t_star);
        tv_pingjia_ll = $(R.id.tv_pingjia_ll);
        tv_msg_num = $(R.id.tv_msg_num);

        // The rating bar is set to not activated once. Its row is hidden on every bind anyway.
        tv_pingjia_t_star.setActivated(false);
    }

    @Override
    public void setData(final LightServiceListInfo.DataBean data) {
        super.setData(data);
        tv_code_t_num.setText(data.sNo);

        tv_date_t_num.setText(data.addTime);

        ViewUtils.showViews(View.GONE, tv_pingjia_ll);
        tv_name.setText(data.userName);
        tv_info.setText(data.info);
        // flowStatus 30 gives plain "沟通结束" text with no background. 50 gives "查看方案" and any other
        // value gives "立即沟通", both with the main-colour rounded frame.
        if (data.flowStatus == 30) {
            tv_status.setText("沟通结束");
            tv_status.setBackground(null);
            tv_status.setTextColor(OtherUtils.getColor(R.color.char_color1));
        } else if (data.flowStatus == 50) {
            tv_status.setText("查看方案");
            tv_status.setBackgroundResource(R.drawable.shape_btn_main_k_banyuan);
            tv_status.setTextColor(OtherUtils.getColor(R.color.main_color));
        } else {
            tv_status.setText("立即沟通");
            tv_status.setBackgroundResource(R.drawable.shape_btn_main_k_banyuan);
            tv_status.setTextColor(OtherUtils.getColor(R.color.main_color));
        }

        // The count text is always set, but the badge is shown only above zero. For example, 3
        // shows "3" while 0 hides the badge.
        tv_msg_num.setText("" + data.groupUnreadNum);
        if (data.groupUnreadNum > 0) {
            ViewUtils.showViews(View.VISIBLE, tv_msg_num);
        } else {
            ViewUtils.showViews(View.GONE, tv_msg_num);
        }
    }
}

/*
 * Binds one service entry to a row: title, number, circular avatar, consultant name, signing time,
 * and a status label chosen from processType. The activity's adapter creates one per row and calls
 * setData with each item.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ReportIntroductionMyListMavinInsideInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class ReportIntroductionMyListMavinInsideHolder extends BaseViewHolder<ReportIntroductionMyListMavinInsideInfo.ObjsBean> {

    /**
     * super inflates the row layout into parent; the views are found once here and reused on every
     * bind.
     */
    public ReportIntroductionMyListMavinInsideHolder(ViewGroup itemView, Activity activity) {
        super(itemView, R.layout.holder_report_introduction_my_list_mavin_inside);
        this.activity = activity;
        tv_title = $(R.id.tv_title);
        tv_num = $(R.id.tv_num);
        im_touxiang = $(R.id.im_touxiang);
        tv_status = $(R.id.tv_status);
        tv_name = $(R.id.tv_name);
        tv_time = $(R.id.tv_time);
    }

    TextView tv_title, tv_num, tv_status, tv_name, tv_time;
    ImageView im_touxiang;
    Activity activity;

    @Override
    public void setData(ReportIntroductionMyListMavinInsideInfo.ObjsBean bean) {
        super.setData(bean);
        // A null bean leaves the row's previous text in place.
        if(bean != null){
            tv_title.setText(bean.name);
            tv_num.setText("编号： " + bean.hlid);
            ImageUtil.showCircle(im_touxiang, bean.img);
            tv_name.setText("咨询人： " + bean.mavinName );
            tv_time.setText("签约时间： " + bean.addTime);
            // processType 0 to 4 map to pending stages (complete info, upload report, confirm
            // time, communicate, rate); any other value, such as 5 or -1, shows the view label.
            if(bean.processType == 0){
                tv_status.setText("待完善信息");
            }else if(bean.processType == 1){
                tv_status.setText("待上传报告");
            }else if(bean.processType == 2){
                tv_status.setText("待确认时间");
            }else if(bean.processType == 3){
                tv_status.setText("待沟通");
            }else if(bean.processType == 4){
                tv_status.setText("待评价");
            }else{
                tv_status.setText("查看");
            }
        }
    }
}

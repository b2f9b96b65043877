/*
 * Binds one F-code log entry to a row of holder_my_fcode_manage, filling in its time, info text
 * and code count.
 */
package com.lanranor.dongkang.ui_new.fcode;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyFCodeManageInfo;

public class FCodeManageHolder extends BaseViewHolder<MyFCodeManageInfo.LogsBean> {
    private TextView tv_time;
    private TextView tv_n;
    private TextView tv_num;

    /**
     * The three text views are found once here and reused each time the recycled row is bound
     * again.
     */
    public FCodeManageHolder(ViewGroup itemView) {
        super(itemView, R.layout.holder_my_fcode_manage);

        tv_time = $(R.id.tv_time);
        tv_n = $(R.id.tv_n);
        tv_num = $(R.id.tv_num);
    }


    @Override
    public void setData(final MyFCodeManageInfo.LogsBean data) {
        // super.setData keeps the base holder's own handling of the bound item before the row is
        // filled in.
        super.setData(data);

        tv_time.setText(data.addTime);
        tv_n.setText(data.info);
        tv_num.setText(data.fCodeNum);
    }
}

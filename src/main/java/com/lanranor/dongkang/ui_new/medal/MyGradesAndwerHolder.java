/*
 * Binds one answered-question row. It shows the number in red when status is 0 and in the main
 * color for any other status, then shows the question text.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MyGradesAnswerInfo;
import com.lanranor.dongkang.utils.OtherUtils;

public class MyGradesAndwerHolder extends BaseViewHolder<MyGradesAnswerInfo.DataBean> {

    private TextView tv_ti_num,tv_ti_mu;

    public MyGradesAndwerHolder(ViewGroup parent) {
        super(parent, R.layout.holder_list_my_grades_andwer);
        tv_ti_num = ((TextView) $(R.id.tv_ti_num));
        tv_ti_mu = ((TextView) $(R.id.tv_ti_mu));
    }

    @Override
    public void setData(MyGradesAnswerInfo.DataBean data) {
        super.setData(data);
        // A null bean leaves the recycled views showing whatever the previous row set.
        if (data != null){
            if (data.status == 0){
                tv_ti_num.setTextColor(OtherUtils.getColor(R.color.color_f42323));
            }else{
                tv_ti_num.setTextColor(OtherUtils.getColor(R.color.main_color));
            }
            // A studyNo of 3 is shown as "3、".
            tv_ti_num.setText(data.studyNo+"、");
            tv_ti_mu.setText(data.qName);

        }
    }
}

/*
 * View holder for the industry-type list: it inflates holder_list_enterprise and shows each
 * HylxBean's name in tv_name. A null item leaves whatever text the recycled view already had.
 */
package com.lanranor.dongkang.ui_new.enterprise;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ToCompanyRegistInfo;

public class EnterpriseHolder extends BaseViewHolder<ToCompanyRegistInfo.HylxBean> {

    private TextView tv_name;
    public EnterpriseHolder(ViewGroup parent) {
        super(parent, R.layout.holder_list_enterprise);
        tv_name = $(R.id.tv_name);
    }

    @Override
    public void setData(ToCompanyRegistInfo.HylxBean hylxBean) {
        super.setData(hylxBean);
        if (hylxBean!=null){
            tv_name.setText(hylxBean.name);
        }
    }
}

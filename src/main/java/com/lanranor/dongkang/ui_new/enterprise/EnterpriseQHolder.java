/*
 * View holder for the staff-scale list: it reuses holder_list_enterprise and puts each QygmBean's
 * name into tv_name. A null item leaves the recycled view's earlier text in place.
 */
package com.lanranor.dongkang.ui_new.enterprise;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.ToCompanyRegistInfo;

public class EnterpriseQHolder extends BaseViewHolder<ToCompanyRegistInfo.QygmBean> {

    private TextView tv_name;
    public EnterpriseQHolder(ViewGroup parent) {
        super(parent, R.layout.holder_list_enterprise);
        tv_name = $(R.id.tv_name);
    }

    @Override
    public void setData(ToCompanyRegistInfo.QygmBean hylxBean) {
        super.setData(hylxBean);
        if (hylxBean!=null){
            tv_name.setText(hylxBean.name);
        }
    }
}

/*
 * Binds one nutrient row. It shows cName, and cNumber followed by cUnit with no separator between
 * them.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.SingleFoodDetailsInfo;

public class SingleFoodDetailsHolder extends BaseViewHolder<SingleFoodDetailsInfo.DataBean> {
    TextView tv_name;
    TextView tv_value;

    public SingleFoodDetailsHolder(ViewGroup parent) {
        super(parent, R.layout.holder_single_food_details);
        tv_name = $(R.id.tv_name);
        tv_value = $(R.id.tv_value);
    }

    @Override
    public void setData(SingleFoodDetailsInfo.DataBean data) {
        super.setData(data);
        // A null bean leaves the row's earlier text in place.
        if (data != null) {
            tv_name.setText(data.cName);
            tv_value.setText(data.cNumber + data.cUnit);
        }
    }
}

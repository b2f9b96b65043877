/*
 * Binds one FoodExchangesBean to a holder_food_exchenge row, with the name in tv_name and the
 * weight in tv_value. A null item leaves the row's earlier text in place.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.FoodEexchangeInfo;

public class FoodExchengeHolder extends BaseViewHolder<FoodEexchangeInfo.FoodExchangesBean>{
    TextView tv_name;
    TextView tv_value;
    public FoodExchengeHolder(ViewGroup parent) {
        super(parent, R.layout.holder_food_exchenge);
        tv_name=$(R.id.tv_name);
        tv_value=$(R.id.tv_value);
    }
    @Override
    public void setData(FoodEexchangeInfo.FoodExchangesBean data) {
        super.setData(data);
        if (data!=null){
            tv_name.setText(data.name);
            tv_value.setText(data.weight);
        }
    }
}

/*
 * Shows a meal's ingredients as rows of name and weight, taking each entry's key as the name and
 * its value as the weight. Row reuse and view lookup are handled by CommonViewHolder.getHolder
 * with the list_food_material layout, and the list itself is held by CommonAdapter.
 */
package com.lanranor.dongkang.ui_new.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.MealDetailInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;

import java.util.List;

public class FoodMaterialAdapter extends CommonAdapter<MealDetailInfo.FoodMaterialBean> {

    public FoodMaterialAdapter(Activity cxt, List<MealDetailInfo.FoodMaterialBean> mDatas) {
        super(cxt, mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_food_material, position);
        MealDetailInfo.FoodMaterialBean foodMaterialBean = mDatas.get(position);
        // The key text goes in the name column and the value text in the weight column, both shown
        // exactly as stored.
        holder.setText(R.id.tv_food_name,foodMaterialBean.key);
        holder.setText(R.id.tv_food_weight,foodMaterialBean.value);
        return holder.getConvertView();
    }
}

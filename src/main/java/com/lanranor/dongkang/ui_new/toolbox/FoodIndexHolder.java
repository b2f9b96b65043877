/*
 * Binds one food row of a nutrition list to a fixed layout. The row's look depends on the list's
 * nutritionType, which is fixed once when the holder is built. setData always fills the image,
 * name, value and unit. For types "1" and "2" it shows the number block with a fixed label and
 * colours the value by the item's level. For any other type it hides that block, shows the arrow
 * and puts the item's abbreviation in the label. Both the list screen and the search screen create
 * this holder through their adapters.
 */
package com.lanranor.dongkang.ui_new.toolbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.FoodIndexInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ViewUtils;

public class FoodIndexHolder extends BaseViewHolder<FoodIndexInfo.DataBean> {

	/**
	 * Set once in the constructor from the activity's type, so every row in one list takes the
	 * same branch in setData.
	 */
	private String nutritionType;
	private TextView tv_name;
	private TextView tv_num;
	private TextView tv_unit;
	private ImageView im_avatar;
	private TextView tv_value;
	private LinearLayout ll_num;
	private ImageView im_next;

	public FoodIndexHolder(ViewGroup parent, String nutritionType) {
		super(parent, R.layout.holder_list_food_index);
		this.nutritionType = nutritionType;
		tv_num = $(R.id.tv_num);
		tv_name = $(R.id.tv_name);
		tv_unit = $(R.id.tv_unit);
		im_avatar = $(R.id.im_avatar);
		tv_value = $(R.id.tv_value);
		ll_num = $(R.id.ll_num);
		im_next = $(R.id.im_next);
	}

	@Override
	public void setData(FoodIndexInfo.DataBean item) {
		super.setData(item);
		// A null item writes nothing, so a recycled row keeps whatever the previous item put in
		// its views.
		if (item != null) {
			ImageUtil.showFoodImg(im_avatar, item.img);
			tv_name.setText(item.name);
			tv_value.setText(item.number);
			tv_unit.setText(item.unit);
			// "0": "参考摄入量",
			// "1": "嘌呤含量",
			// "2": "升糖指数",
			if ("1".equals(nutritionType)) {
				// The label is fixed to "100克" instead of taking a per-item value.
				tv_num.setText("100克");
				ViewUtils.showViews(View.VISIBLE, ll_num);
				// The arrow is hidden for these types because the screens open a detail page only
				// for type "0" rows.
				ViewUtils.showViews(View.INVISIBLE, im_next);
				//相应水平（1:低，2:中，3:高）
				if ("1".equals(item.level)) {
					tv_value.setTextColor(OtherUtils.getColor(R.color.main_color));
				}else if ("2".equals(item.level)) {
					tv_value.setTextColor(OtherUtils.getColor(R.color.color_ffa800));
				}else if ("3".equals(item.level)) {
					tv_value.setTextColor(OtherUtils.getColor(R.color.char_f42121));
				}else {
					tv_value.setTextColor(OtherUtils.getColor(R.color.char_color13));
				}
			}else if ("2".equals(nutritionType)) {
				// The label is fixed to "GI" for the glycemic index type.
				tv_num.setText("GI");
				ViewUtils.showViews(View.VISIBLE, ll_num);
				ViewUtils.showViews(View.INVISIBLE, im_next);
				//相应水平（1:低，2:中，3:高）
				if ("1".equals(item.level)) {
					tv_value.setTextColor(OtherUtils.getColor(R.color.main_color));
				}else if ("2".equals(item.level)) {
					// Here level "2" gets the same neutral colour as an unknown level, so only the
					// low and high levels stand out.
					tv_value.setTextColor(OtherUtils.getColor(R.color.char_color13));
				}else if ("3".equals(item.level)) {
					tv_value.setTextColor(OtherUtils.getColor(R.color.char_f42121));
				}else {
					tv_value.setTextColor(OtherUtils.getColor(R.color.char_color13));
				}
			}else {
				// This branch covers "0", null and any unlisted type: the number block is hidden
				// and the abbreviation takes the label instead.
				ViewUtils.showViews(View.INVISIBLE, ll_num);
				ViewUtils.showViews(View.VISIBLE, im_next);
				tv_num.setText(item.abbreviation);
			}
			
		}

	}
}

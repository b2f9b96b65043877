/*
 * Recycler row holder for one food entry, inflated from holder_list_nutritional. setData binds the
 * image, name, energy per 100 g, weight and custom-food marker, using the same display rules as
 * the rows built by the whole-day report.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.NutritionalAnalysisInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class NutritionalListAllHolder extends BaseViewHolder<NutritionalAnalysisInfo.DinnerBean> {

    private TextView tv_num;
    private TextView tv_name;

    private ImageView im_avatar;
    private TextView tv_value;
    private TextView tv_diy;


    public NutritionalListAllHolder(ViewGroup parent) {
        super(parent, R.layout.holder_list_nutritional);

        tv_num = (TextView) $(R.id.tv_num);//千卡
        tv_name = (TextView) $(R.id.tv_name);//文字

        im_avatar = (ImageView) $(R.id.im_avatar);
        tv_value = (TextView) $(R.id.tv_value);
        tv_diy = (TextView) $(R.id.tv_diy);

    }

    @Override
    public void setData(final NutritionalAnalysisInfo.DinnerBean mealBean) {
        super.setData(mealBean);
        // A null item skips binding, so a recycled row keeps the values it last showed.
        if (mealBean != null) {
            ImageUtil.showFoodImg(im_avatar, mealBean.img);
            tv_name.setText(mealBean.name);
            tv_num.setText(mealBean.ratio + "千卡/100克");

            // "150" shows as "150g". A null or empty weight clears the text.
            if (!TextUtils.isEmpty(mealBean.weight)) {
                tv_value.setText(mealBean.weight + "g");
            } else {
                tv_value.setText("");
            }

            // Only fType 1 shows the marker. Any other value hides it but keeps its space in the
            // layout.
            if (mealBean.fType == 1) {
                ViewUtils.showViews(View.VISIBLE, tv_diy);
            } else {
                ViewUtils.showViews(View.INVISIBLE, tv_diy);
            }

        }
    }
}

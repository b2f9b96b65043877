/*
 * Binds one food entry to a library list row, showing its picture, its name, calories per 100 g
 * and the tv_diy marker when fType is 1.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.FoodLibraryInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class FoodLibraryHolder extends BaseViewHolder<FoodLibraryInfo.DataBean> {
    private TextView tv_num;
    private TextView tv_name;
    private ImageView im_avatar;
    private LinearLayout ll_edit;
    private TextView tv_diy;
    private ImageView im_go;

    public FoodLibraryHolder(ViewGroup parent) {
        super(parent, R.layout.holder_list_food_library);
        tv_num = $(R.id.tv_num);
        tv_name = $(R.id.tv_name);
        im_avatar = $(R.id.im_avatar);
        ll_edit = $(R.id.ll_edit);
        tv_diy = $(R.id.tv_diy);
        im_go = $(R.id.im_go);
        // Fixed for every row: the edit area is hidden but keeps its space, and the forward arrow
        // is shown.
        ViewUtils.showViews(View.INVISIBLE, ll_edit);
        ViewUtils.showViews(View.VISIBLE, im_go);
    }

    //添加数据
    @Override
    public void setData(FoodLibraryInfo.DataBean dataBean) {
        super.setData(dataBean);
        // A null entry leaves the views untouched, so a recycled row keeps showing its previous
        // food.
        if(dataBean != null){
            ImageUtil.showFoodImg(im_avatar, dataBean.fAccessoryUrl);
            tv_name.setText(dataBean.fName);
            // fcRatio is shown as stored, e.g. 52 gives "52千卡/100克".
            tv_num.setText(dataBean.fcRatio+"千卡/100克");
            // fType 1 shows tv_diy; any other value hides it with INVISIBLE, which keeps its space
            // in the row.
            if(dataBean.fType == 1){
                ViewUtils.showViews(View.VISIBLE, tv_diy);
            } else {
                ViewUtils.showViews(View.INVISIBLE, tv_diy);
            }
        }
    }

}

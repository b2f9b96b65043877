/*
 * Binds one row of the meal-logging search list: food picture, name, kilocalories per 100 g, and a
 * custom label shown only for items whose fType is 1. The edit icon is always visible, and taps on
 * the left and right regions are passed to the host's OnFoodLibrarylListener as item-click and
 * edit calls, together with the row's data position and its DataBean. The handlers are set again
 * on each setData, so a recycled holder reports the row it currently shows.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.FoodLibraryInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class FoodLibrarySearchHolder extends BaseViewHolder<FoodLibraryInfo.DataBean> {
    private TextView tv_num, tv_name, tv_diy;
    private ImageView im_avatar, im_edit;
    View view_l, view_r;


    OnFoodLibrarylListener onFoodLibrarylListener;

    public void setOnNutritionalListener(OnFoodLibrarylListener onFoodLibrarylListener) {
        this.onFoodLibrarylListener = onFoodLibrarylListener;
    }

    public interface OnFoodLibrarylListener {
        void onItemClick(int position, FoodLibraryInfo.DataBean data);

        void onEdit(int position, FoodLibraryInfo.DataBean data);
    }

    public FoodLibrarySearchHolder(ViewGroup parent) {
        super(parent, R.layout.holder_list_food_library);
        tv_num = $(R.id.tv_num);
        tv_name = $(R.id.tv_name);
        im_avatar = $(R.id.im_avatar);
        im_edit = $(R.id.im_edit);
        tv_diy = $(R.id.tv_diy);
        view_l = $(R.id.view_l);
        view_r = $(R.id.view_r);
        // Set once at creation because setData never hides the edit icon, so every row of this
        // list offers the edit action.
        ViewUtils.showViews(View.VISIBLE, im_edit);
    }

    @Override
    public void setData(FoodLibraryInfo.DataBean data) {
        super.setData(data);
        if (data != null) {
            ImageUtil.showFoodImg(im_avatar, data.fAccessoryUrl);
            tv_name.setText(data.fName);
            tv_num.setText(data.fcRatio + "千卡/100克");
            // fType 1 shows the custom label; any other value makes it INVISIBLE instead of GONE,
            // so the row keeps the same layout either way.
            if (data.fType == 1) {
                ViewUtils.showViews(View.VISIBLE,tv_diy);
            } else {
                ViewUtils.showViews(View.INVISIBLE,tv_diy);
            }

                // The left region opens the item and the right region edits it; with no listener
                // set, both taps do nothing.
                view_l.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (onFoodLibrarylListener != null) {
                            onFoodLibrarylListener.onItemClick(getDataPosition(), data);
                        }
                    }
                });
                view_r.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (onFoodLibrarylListener != null) {
                            onFoodLibrarylListener.onEdit(getDataPosition(), data);
                        }
                    }
                });

        }
    }
}

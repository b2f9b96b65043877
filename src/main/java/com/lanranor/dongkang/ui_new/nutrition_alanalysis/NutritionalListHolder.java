/*
 * Binds one food entry into a list row and passes the row's delete and edit taps to a callback.
 * The row shows the entry's image, its name, its ratio with a per-100-gram calorie unit, and its
 * weight with a "g" suffix. A marker view appears only when fType is 1. Whoever owns the adapter
 * registers an OnNutritionalListener, and the two buttons report through it with the row's data
 * position and its bean.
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
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class NutritionalListHolder extends BaseViewHolder<NutritionalAnalysisInfo.DinnerBean> {
    private TextView tv_num;
    private TextView tv_name;
    private ImageView im_avatar;
    private ImageView im_del;
    private ImageView im_edit;
    private TextView tv_value;
    private TextView tv_diy;
    /**
     * Stays null until setOnNutritionalListener is called, so both click handlers check it before
     * calling it.
     */
    OnNutritionalListener onNutritionalListener;

    public NutritionalListHolder(ViewGroup parent) {
        super(parent, R.layout.holder_list_nutritional);
        tv_num = $(R.id.tv_num);
        tv_name = $(R.id.tv_name);
        im_avatar = $(R.id.im_avatar);
        im_del = $(R.id.im_del);
        im_edit = $(R.id.im_edit);
        tv_value = $(R.id.tv_value);
        tv_diy = $(R.id.tv_diy);
    }

    @Override
    public void setData(final NutritionalAnalysisInfo.DinnerBean data) {
        super.setData(data);
        if (data != null) {
            ImageUtil.showFoodImg(im_avatar, data.img);
            tv_name.setText(data.name);
            tv_num.setText(data.ratio + "千卡/100克");
            // When weight is null or empty the text is set to "" rather than left alone, so a
            // recycled holder does not keep the weight from an earlier row.
            if (!TextUtils.isEmpty(data.weight)) {
                tv_value.setText(data.weight + "g");
            } else {
                tv_value.setText("");
            }
            if (data.fType==1){
                ViewUtils.showViews(View.VISIBLE,tv_diy);
            }else{
                // INVISIBLE keeps the marker's layout space, so rows with and without the marker
                // line up the same way.
                ViewUtils.showViews(View.INVISIBLE,tv_diy);
            }
            // A new listener is made on every bind, so each one captures the bean now in this row.
            // The position comes from getDataPosition at click time, not at bind time.
            im_del.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (onNutritionalListener != null) {
                        onNutritionalListener.onDel(getDataPosition(), data);
                    }
                }
            });
            im_edit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (onNutritionalListener != null) {
                        onNutritionalListener.onEdit(getDataPosition(), data);
                    }
                }
            });
        }
    }

    public void setOnNutritionalListener(OnNutritionalListener onNutritionalListener) {
        this.onNutritionalListener = onNutritionalListener;
    }

    /**
     * The owner of the list implements this to act on a row. Both methods receive the adapter data
     * position and the bound bean.
     */
    public interface OnNutritionalListener {
        void onDel(int dataPosition, NutritionalAnalysisInfo.DinnerBean data);

        void onEdit(int dataPosition, NutritionalAnalysisInfo.DinnerBean data);

    }
}

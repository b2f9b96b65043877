/*
 * Binds one food row (picture, name and kilocalories per 100 g) and turns taps into calls on the
 * host's OnFoodLibrarylListener, passing the row's data position and its DataBean. The isBan flag,
 * fixed at construction, chooses the layout mode: banned rows hide the delete icon and react to
 * taps on the left and right regions, while other rows show the delete icon and react to the edit
 * and delete icons. Tap handlers are attached again on every setData, so a recycled holder always
 * reports the item it currently shows.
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

public class FoodLibraryListHolder extends BaseViewHolder<FoodLibraryInfo.DataBean> {
    private TextView tv_num, tv_name, tv_diy;
    private ImageView im_avatar, im_edit,im_del;
    View view_l, view_r;
    /**
     * Set once in the constructor and read on every bind, so a single holder never switches
     * between the banned and the deletable mode.
     */
    boolean isBan;

    OnFoodLibrarylListener onFoodLibrarylListener;

    public void setOnNutritionalListener(OnFoodLibrarylListener onFoodLibrarylListener) {
        this.onFoodLibrarylListener = onFoodLibrarylListener;
    }

    public interface OnFoodLibrarylListener {
        void onItemClick(int position, FoodLibraryInfo.DataBean data);
        void onDel(int position, FoodLibraryInfo.DataBean data);
        void onEdit(int position, FoodLibraryInfo.DataBean data);
    }

    public FoodLibraryListHolder(ViewGroup parent, boolean isBan) {
        super(parent, R.layout.holder_list_food_library);
        this.isBan = isBan;
        tv_num = $(R.id.tv_num);
        tv_name = $(R.id.tv_name);
        im_avatar = $(R.id.im_avatar);
        im_edit = $(R.id.im_edit);
        im_del = $(R.id.im_del);
        tv_diy = $(R.id.tv_diy);
        view_l = $(R.id.view_l);
        view_r = $(R.id.view_r);
        // tv_diy is hidden once here and setData never shows it again, so rows from this holder
        // never display that label.
        ViewUtils.showViews(View.INVISIBLE, tv_diy);
    }

    @Override
    public void setData(FoodLibraryInfo.DataBean data) {
        super.setData(data);
        if (data != null) {
            ImageUtil.showFoodImg(im_avatar, data.fAccessoryUrl);
            tv_name.setText(data.fName);
            tv_num.setText(data.fcRatio + "千卡/100克");
            // In banned mode only view_l and view_r get handlers, and in the other mode only
            // im_edit and im_del, so the idle pair never calls the listener.
            if (isBan) {
                //屏蔽删除按钮
                ViewUtils.showViews(View.GONE,im_del);
                // Taps on the left region open the item and taps on the right region edit it;
                // getDataPosition() gives the index in the adapter's data, which is the index
                // adapter.getItem expects.
                view_l.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The listener is optional: until setOnNutritionalListener is called, taps
                        // do nothing instead of throwing.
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
            }else {
                //展示删除按钮
                ViewUtils.showViews(View.VISIBLE,im_del);
                // Outside banned mode the edit and delete icons carry the actions, and both report
                // the same data position the caller can use to find the row.
                im_edit.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (onFoodLibrarylListener != null) {
                            onFoodLibrarylListener.onEdit(getDataPosition(), data);
                        }
                    }
                });
                im_del.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (onFoodLibrarylListener != null) {
                            onFoodLibrarylListener.onDel(getDataPosition(), data);
                        }
                    }
                });
            }
        }
    }
}

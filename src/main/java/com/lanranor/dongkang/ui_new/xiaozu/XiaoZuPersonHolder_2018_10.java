/*
 * Shows one group member from `XiaoZuPersonInfo.MemberListBean` in a swipe-menu row with a name, a
 * note text (`bz`) and a circular avatar. The constructor finds the views once. `setData` fills
 * them in and turns two image views into menu actions. The delete icon and the note icon report
 * the row's `SwipeMenuLayout` and current data position to a listener set from outside. Only
 * delete closes the menu after its callback.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuPersonInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class XiaoZuPersonHolder_2018_10 extends BaseViewHolder<XiaoZuPersonInfo.MemberListBean> {
    private TextView tv_name;
    private ImageView im_avatar;
    private TextView tv_bz;
    /**
     * May stay null. Taps on either icon then do nothing.
     */
    OnMyItemClickListener itemClickListener;

    public void setOnMyItemClickListener(OnMyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The receiver gets the swipe layout so it can close or change the row itself.
     */
    interface OnMyItemClickListener {
        void OnDelete(SwipeMenuLayout swipeMenuLayout, int postion);

        void OnLookData(SwipeMenuLayout swipeMenuLayout, int postion);
    }

    SwipeMenuLayout swipe_menu_layout;
    ImageView im_delete,im_bz;

    public XiaoZuPersonHolder_2018_10(ViewGroup parent) {
        super(parent, R.layout.holder_person_xiaozu_2018_10);
        this.tv_name =  $(R.id.tv_name);
        this.im_avatar =  $(R.id.im_avatar);
        this.tv_bz =  $(R.id.tv_bz);

        swipe_menu_layout =  $(R.id.swipe_menu_layout);
        im_delete =  $(R.id.im_delete);
        im_bz =  $(R.id.im_bz);
    }

    @Override
    public void setData(final XiaoZuPersonInfo.MemberListBean data) {
        super.setData(data);
        // Null data skips binding, so views and click listeners from an earlier bind remain.
        if (data != null) {
            // The position is read at click time, not bind time, so it stays right after rows
            // shift.
            im_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.OnDelete(swipe_menu_layout, getDataPosition());
                        // Closes the menu after the delete callback, and only when a listener is
                        // set.
                        swipe_menu_layout.smoothClose();
                    }
                }
            });
            // The note icon reports through `OnLookData`, and the menu is left open.
            im_bz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.OnLookData(swipe_menu_layout, getDataPosition());

                    }
                }
            });
            tv_name.setText(data.name);
            tv_bz.setText(data.bz);
            ImageUtil.showCircle(im_avatar, data.images);
        }
    }


}

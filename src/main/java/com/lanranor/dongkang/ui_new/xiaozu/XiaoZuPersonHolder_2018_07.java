/*
 * Shows one group member from `XiaoZuPersonInfo.MemberListBean` in a swipe-menu row. The
 * constructor finds the views once. `setData` fills in the name, the info text and a circular
 * avatar, and wires the two menu buttons to a listener set from outside. Both buttons pass the
 * row's `SwipeMenuLayout` and current data position to that listener. Only delete closes the menu
 * afterwards.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuPersonInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class XiaoZuPersonHolder_2018_07 extends BaseViewHolder<XiaoZuPersonInfo.MemberListBean> {
    private ImageView im_xian;
    private TextView tv_name;
    private TextView tv_time;
    private ImageView im_avatar;
    /**
     * May stay null. Clicks are then ignored and the swipe menu stays open.
     */
    OnMyItemClickListener itemClickListener;

    public void setOnMyItemClickListener(OnMyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The callbacks get the swipe layout so the receiver can close or change the row itself. The
     * position is read when the button is clicked.
     */
    interface OnMyItemClickListener {
        void OnDelete(SwipeMenuLayout swipeMenuLayout, int postion);

        void OnLookData(SwipeMenuLayout swipeMenuLayout, int postion);
    }

    Button btn_look;
    Button btn_delete;
    SwipeMenuLayout swipe_menu_layout;

    public XiaoZuPersonHolder_2018_07(ViewGroup parent) {
        super(parent, R.layout.holder_person_xiaozu_2018_07);
        this.im_xian = $(R.id.im_xian);
        this.tv_name = $(R.id.tv_name);
        this.tv_time = $(R.id.tv_time);
        this.im_avatar = $(R.id.im_avatar);

        btn_look = $(R.id.btn_look);
        btn_delete = $(R.id.btn_delete);
        swipe_menu_layout = $(R.id.swipe_menu_layout);
    }

    @Override
    public void setData(final XiaoZuPersonInfo.MemberListBean data) {
        super.setData(data);
        // On null data nothing is rebound, so the views and old click listeners from a previous
        // bind stay in place.
        if (data != null) {

            // A new listener is made on each bind. `getDataPosition()` runs at click time, so the
            // position still matches after rows move.
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.OnDelete(swipe_menu_layout, getDataPosition());
                        // The menu closes only after the delete callback returns, and only when a
                        // listener is set.
                        swipe_menu_layout.smoothClose();
                    }
                }
            });
            btn_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.OnLookData(swipe_menu_layout, getDataPosition());

                    }
                }
            });
            // The `info` field is what fills the time view.
            tv_time.setText(data.info);
            tv_name.setText(data.name);
            ImageUtil.showCircle(im_avatar, data.images);
        }
    }


}

/*
 * Binds one member row of the recycler list in PersonListActivity: a check icon chosen from the
 * member's isXuan flag, the info and name texts, and a circular avatar.
 */
package com.lanranor.dongkang.ui_new.xiaozu.release_activity;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.XiaoZuPersonInfo;
import com.lanranor.dongkang.utils.ImageUtil;

public class PersonListHolder extends BaseViewHolder<XiaoZuPersonInfo.MemberListBean> {
    ImageView im_xuan, im_avatar;
    TextView tv_name, tv_time;


    public PersonListHolder(ViewGroup parent) {
        super(parent, R.layout.holder_person_list);
        im_xuan = $(R.id.im_xuan);
        tv_name = $(R.id.tv_name);
        im_avatar = $(R.id.im_avatar);
        tv_time = $(R.id.tv_time);

    }

    @Override
    public void setData(XiaoZuPersonInfo.MemberListBean item) {
        super.setData(item);
        // A null item leaves the views showing whatever the previous binding put there.
        if (item != null) {
            // Only the value 1 counts as selected; 0 or any other value shows the unselected icon.
            if (item.isXuan == 1) {
                im_xuan.setImageResource(R.drawable.team_goods_xuan_yes);
            } else {
                im_xuan.setImageResource(R.drawable.team_goods_xuan_no);
            }
            tv_time.setText(item.info);
            tv_name.setText(item.name);
            ImageUtil.showCircle(im_avatar,item.images);
        }
    }
}

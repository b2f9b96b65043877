/*
 * Binds one member row of the F code issue list: the tick icon reflects the bean's select flag,
 * the avatar is loaded as a circle from its img, and the name is shown. Every bind sets the icon
 * in both branches, so a recycled row never keeps a previous member's tick state, and the
 * activity's item click only needs to flip the flag and rebind.
 */
package com.lanranor.dongkang.ui_new.fcode;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.FCodeAssignListInfo;
import com.lanranor.dongkang.utils.ImageUtil;

/**
 * F码发放成员列表
 */
public class FCodeAssignListHolder extends BaseViewHolder<FCodeAssignListInfo.ObjBean> {

    private ImageView im_select;
    private ImageView im_avatar;
    private TextView tv_name;


    public FCodeAssignListHolder(ViewGroup parent) {
        super(parent, R.layout.holder_my_fcode_assign);

        im_select = (ImageView) $(R.id.im_select);
        im_avatar = (ImageView) $(R.id.im_avatar);
        tv_name = (TextView) $(R.id.tv_name);

    }

    @Override
    public void setData(FCodeAssignListInfo.ObjBean data) {
        super.setData(data);

        if (data.select) {
            im_select.setImageResource(R.drawable.dare_icon_item_right);
        } else {
            im_select.setImageResource(R.drawable.dare_icon_item_not);
        }

        ImageUtil.showCircle(im_avatar, data.img);

        tv_name.setText(data.name);


    }


}

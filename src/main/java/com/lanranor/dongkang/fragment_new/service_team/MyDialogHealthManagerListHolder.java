/*
 * Binds one TeamFragmentInfo.AdminListBean to a dialog_health_manager_list_holder row: the avatar
 * through ImageUtil.showCircle, the name, title and remark as text, and the im_v badge shown only
 * when type is 2.
 */
package com.lanranor.dongkang.fragment_new.service_team;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.TeamFragmentInfo;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

public class MyDialogHealthManagerListHolder extends BaseViewHolder<TeamFragmentInfo.AdminListBean> {


    public MyDialogHealthManagerListHolder(ViewGroup parent) {
        super(parent, R.layout.dialog_health_manager_list_holder);
    }

    ImageView im_touxiang = $(R.id.im_touxiang);
    ImageView im_v = $(R.id.im_v);
    TextView tv_name = $(R.id.tv_name);
    TextView tv_leble = $(R.id.tv_leble);
    TextView tv_info = $(R.id.tv_info);

    @Override
    public void setData(TeamFragmentInfo.AdminListBean bean) {
        super.setData(bean);
        // bean is read without a null check, so every row must receive an item. Both branches set
        // the badge, so a recycled row cannot keep a badge from an earlier type 2 item; INVISIBLE
        // keeps the badge's space.
        if (bean.type == 2){
            ViewUtils.showViews(View.VISIBLE,im_v);
        }else {
            ViewUtils.showViews(View.INVISIBLE,im_v);
        }
        ImageUtil.showCircle(im_touxiang,bean.adminImg);
        tv_name.setText(bean.adminName);
        tv_leble.setText(bean.adminTitle);
        tv_info.setText(bean.adminRemark);
    }
}

/*
 * Binds one team list item. The constructor finds three views in home_head_circle_item2 and hides
 * rl_more1 once. setData shows rl_head_root only for the item at data position 0, then loads
 * data.img with 10dp in pixels as the third argument.
 */
package com.lanranor.dongkang.ui_new.adapter.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.home.TeamListInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ViewUtils;

/**
 * 描述：分类圈子
 */
public class HomeLightTeamHolder extends BaseViewHolder<TeamListInfo.ObjsBean> {

    ImageView im_com1;
    RelativeLayout rl_more1;
    View rl_head_root;
    private Activity activity;

    public HomeLightTeamHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.home_head_circle_item2);
        this.activity = activity;

        im_com1 = $(R.id.home_c_im_com);
        rl_more1 = $(R.id.home_c_rl_more);
        rl_head_root = $(R.id.rl_head_root);

        // rl_more1 is hidden only here and is never shown again in setData, so it stays gone for
        // the whole life of the holder.
        ViewUtils.showViews(View.GONE, rl_more1);
    }

    @Override
    public void setData(TeamListInfo.ObjsBean data) {
        super.setData(data);

        // The else branch is needed because a holder reused for a later item may still show the
        // header from position 0.
        if (getDataPosition() == 0) {
            ViewUtils.showViews(View.VISIBLE, rl_head_root);
        } else {
            ViewUtils.showViews(View.GONE, rl_head_root);
        }

        ImageUtil.showImgHome(im_com1, data.img, DensityUtil.dp2px(getContext(), 10));
    }
}

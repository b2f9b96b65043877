/*
 * Fills rows of team images from TeamListInfo beans. The image view itself is sized to 16:9 of the
 * screen width less 32dp, with 16dp side margins and a 10dp bottom margin. Its top margin is 10dp
 * on every row except the first, which has none.
 */
package com.lanranor.dongkang.ui_new.adapter.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.info_new.home.TeamListInfo;
import com.lanranor.dongkang.ui_new.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

/**
 * 描述：《我管理的圈子》适配器，更换新的样式
 */
public class HomeManageTeamAdapter2<T extends BaseInfo> extends CommonAdapter<TeamListInfo.ObjsBean> {


    public HomeManageTeamAdapter2(Activity mContext, List<TeamListInfo.ObjsBean> mDatas) {
        super(mContext, mDatas);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.getHolder(mContext, convertView, parent, R.layout.list_manager_team_item2, position);
        TeamListInfo.ObjsBean bean = mDatas.get(position);

        ImageView ivBg = (ImageView) viewHolder.getView(R.id.id_iv_teamBg);

        // MarginLayoutParams works with any parent that gives the image margin params, so the
        // layout does not tie it to one parent type.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivBg.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 32);
        // With a 1080-pixel screen and 32dp as 96 pixels, the width is 984 and the height is 984 *
        // 9 / 16 = 553, truncated.
        layoutParams.height = layoutParams.width * 9 / 16;
        layoutParams.leftMargin = DensityUtil.dp2px(mContext, 16);
        layoutParams.rightMargin = DensityUtil.dp2px(mContext, 16);
        // The top margin is set in both branches, since a view reused from row 0 would otherwise
        // keep its 0.
        if (position == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 10);
        }
        layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 10);
        ivBg.setLayoutParams(layoutParams);
        ImageUtil.showHomeTeamImg(ivBg, bean.img, 0);
        return viewHolder.getConvertView();
    }


}

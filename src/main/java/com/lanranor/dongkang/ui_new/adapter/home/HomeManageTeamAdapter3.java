/*
 * Binds team images to rows through BaseRecycleAdapter. getHolderView inflates
 * list_manager_team_item2, and setHolderData sizes the image to 16:9 of the screen width less
 * 32dp, sets its margins, and loads bean.img. The layout matches HomeManageTeamAdapter2, but the
 * image load here passes 20dp in pixels instead of 0.
 */
package com.lanranor.dongkang.ui_new.adapter.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.info_new.home.TeamListInfo;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;

/**
 * 描述：《我管理的圈子》适配器，更换新的样式
 */
public class HomeManageTeamAdapter3<T extends BaseInfo> extends BaseRecycleAdapter<TeamListInfo.ObjsBean> {


    public HomeManageTeamAdapter3(Activity mContext, List<TeamListInfo.ObjsBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public View getHolderView(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root without adding the view to parent.
        return mInflater.inflate(R.layout.list_manager_team_item2, parent, false);
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, int position) {
        TeamListInfo.ObjsBean bean = mDatas.get(position);
        ImageView ivBg = (ImageView) holder.getView(R.id.id_iv_teamBg);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivBg.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 32);
        layoutParams.height = layoutParams.width * 9 / 16;
        layoutParams.leftMargin = DensityUtil.dp2px(mContext, 16);
        layoutParams.rightMargin = DensityUtil.dp2px(mContext, 16);
        // Both branches set topMargin because holders are reused. A holder bound to row 0 and
        // later to another row must get its 10dp back.
        if (position == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(mContext, 10);
        }
        layoutParams.bottomMargin = DensityUtil.dp2px(mContext, 10);
        ivBg.setLayoutParams(layoutParams);
        ImageUtil.showHomeTeamImg(ivBg, bean.img, DensityUtil.dp2px(mContext, 20));
    }
}
